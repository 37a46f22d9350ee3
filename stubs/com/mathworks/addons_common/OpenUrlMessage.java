/*
 * Immutable URL request from a Builder; tag and context stay null unless set.
 */
package com.mathworks.addons_common;

/** Stand-in for the host's message asking the add-on explorer to open a URL. */
public final class OpenUrlMessage {
    private final String url;
    private final String postMessageTag;
    private final String context;

    private OpenUrlMessage(Builder builder) {
        this.url = builder.url;
        this.postMessageTag = builder.postMessageTag;
        this.context = builder.context;
    }

    public static Builder getBuilder(String url) {
        return new Builder(url);
    }

    public String getUrl() {
        return url;
    }

    public String getPostMessageTag() {
        return postMessageTag;
    }

    public String getContext() {
        return context;
    }

    @Override
    public String toString() {
        return url + " (tag " + postMessageTag + ", context " + context + ")";
    }

    public static final class Builder {
        private final String url;
        private String postMessageTag;
        private String context;

        private Builder(String url) {
            this.url = url;
        }

        public Builder postMessageTag(String postMessageTag) {
            this.postMessageTag = postMessageTag;
            return this;
        }

        public Builder context(String context) {
            this.context = context;
            return this;
        }

        public OpenUrlMessage createMessage() {
            return new OpenUrlMessage(this);
        }
    }
}

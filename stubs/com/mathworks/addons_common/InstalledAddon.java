/*
 * Immutable record of one listed add-on. getBuilder fixes type, identifier, name, version and
 * author, the chained setters fill the optional fields, and createInstalledAddon copies everything
 * into final fields. Optional fields never set stay null or false.
 */
package com.mathworks.addons_common;

import java.awt.image.BufferedImage;
import java.util.Date;

/** Stand-in for the host's description of one installed add-on, as an add-on manager reports it. */
public final class InstalledAddon {
    private final String type;
    private final String identifier;
    private final String name;
    private final String version;
    private final String author;
    private final Date installedDate;
    private final String installationIdentifier;
    private final String displayType;
    private final boolean isMathWorksSupported;
    private final boolean canUninstall;
    private final BufferedImage image;
    private final AdditionalAction additionalAction;
    private final DocumentationProvider documentationProvider;

    private InstalledAddon(Builder builder) {
        this.type = builder.type;
        this.identifier = builder.identifier;
        this.name = builder.name;
        this.version = builder.version;
        this.author = builder.author;
        this.installedDate = builder.installedDate;
        this.installationIdentifier = builder.installationIdentifier;
        this.displayType = builder.displayType;
        this.isMathWorksSupported = builder.isMathWorksSupported;
        this.canUninstall = builder.canUninstall;
        this.image = builder.image;
        this.additionalAction = builder.additionalAction;
        this.documentationProvider = builder.documentationProvider;
    }

    public static Builder getBuilder(String type, String identifier, String name, String version, String author) {
        return new Builder(type, identifier, name, version, author);
    }

    public String getType() {
        return type;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getInstallationIdentifier() {
        return installationIdentifier;
    }

    public boolean canUninstall() {
        return canUninstall;
    }

    public AdditionalAction getAdditionalAction() {
        return additionalAction;
    }

    public DocumentationProvider getDocumentationProvider() {
        return documentationProvider;
    }

    public static final class Builder {
        private final String type;
        private final String identifier;
        private final String name;
        private final String version;
        private final String author;
        private Date installedDate;
        private String installationIdentifier;
        private String displayType;
        private boolean isMathWorksSupported;
        private boolean canUninstall;
        private BufferedImage image;
        private AdditionalAction additionalAction;
        private DocumentationProvider documentationProvider;

        private Builder(String type, String identifier, String name, String version, String author) {
            this.type = type;
            this.identifier = identifier;
            this.name = name;
            this.version = version;
            this.author = author;
        }

        public Builder installedDate(Date installedDate) {
            this.installedDate = installedDate;
            return this;
        }

        public Builder installationIdentifier(String installationIdentifier) {
            this.installationIdentifier = installationIdentifier;
            return this;
        }

        public Builder displayType(String displayType) {
            this.displayType = displayType;
            return this;
        }

        public Builder isMathWorksSupported(boolean isMathWorksSupported) {
            this.isMathWorksSupported = isMathWorksSupported;
            return this;
        }

        public Builder canUninstall(boolean canUninstall) {
            this.canUninstall = canUninstall;
            return this;
        }

        public Builder image(BufferedImage image) {
            this.image = image;
            return this;
        }

        public Builder additionalAction(AdditionalAction additionalAction) {
            this.additionalAction = additionalAction;
            return this;
        }

        public Builder documentationProvider(DocumentationProvider documentationProvider) {
            this.documentationProvider = documentationProvider;
            return this;
        }

        public InstalledAddon createInstalledAddon() {
            return new InstalledAddon(this);
        }
    }
}

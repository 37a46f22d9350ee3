/*
 * Holds an identifier and an update type string.
 */
package com.mathworks.addons_common;

/** Stand-in for the host's description of one available update. */
public final class UpdateMetadata {
    private final String identifier;
    private final String updateType;

    public UpdateMetadata(String identifier, String updateType) {
        this.identifier = identifier;
        this.updateType = updateType;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getUpdateType() {
        return updateType;
    }
}

/*
 * Immutable base code, version and installed date as a long.
 */
package com.mathworks.install;

/** Stand-in for the host installer's record of one installed product. */
public final class InstalledProduct {
    private final String baseCode;
    private final String version;
    private final long installedDate;

    public InstalledProduct(String baseCode, String version, long installedDate) {
        this.baseCode = baseCode;
        this.version = version;
        this.installedDate = installedDate;
    }

    public String getBaseCode() {
        return baseCode;
    }

    public String getVersion() {
        return version;
    }

    public long getInstalledDate() {
        return installedDate;
    }
}

package com.mathworks.supportsoftwareclient;

/** Stand-in for the host's installer client loader: there is nothing to load here. */
public final class SupportSoftwareClient {
    public static void bootstrapSsiInMatlab() {
    }
}

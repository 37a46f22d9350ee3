package com.mathworks.addons_common.util;

/** Stand-in for the host's platform check: online when the system property host.online is true. */
public final class MatlabPlatformUtil {
    public static boolean isMatlabOnline() {
        return Boolean.getBoolean("host.online");
    }
}

package com.mathworks.matlab.environment.context;

import com.mathworks.addons_common.util.MatlabPlatformUtil;

/** Stand-in for the host's environment check; answers from the same setting as MatlabPlatformUtil. */
public final class Util {
    public static boolean isMATLABOnline() {
        return MatlabPlatformUtil.isMatlabOnline();
    }
}

package com.mathworks.jmi;

import java.nio.file.Paths;

/** Stand-in for the host's access to its install. Setting: host.root, its root folder. */
public final class Matlab {
    public static String matlabRoot() {
        return System.getProperty("host.root", Paths.get(System.getProperty("java.io.tmpdir"), "host").toString());
    }
}

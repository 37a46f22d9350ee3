package com.mathworks.addons;

import com.mathworks.addons_common.OpenUrlMessage;

/** Stand-in for the host's add-on explorer launcher: prints the URL message instead of opening a window. */
public final class AddonsLauncher {
    /** The last message handed in, for tests to read. */
    public static volatile OpenUrlMessage lastOpened;

    public static void openUrlInExplorer(OpenUrlMessage message) {
        lastOpened = message;
        System.out.println("Explorer opens " + message);
    }
}

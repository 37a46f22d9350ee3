package com.mathworks.mvm.context;

import com.mathworks.mvm.MVM;

/** Stand-in for the host's access to its one engine. */
public final class MvmContext {
    private static final MVM MVM = new MVM();

    public static MVM get() {
        return MVM;
    }
}

package com.mathworks.mvm.exec;

import com.mathworks.mvm.MVM;

/** Stand-in for the host's engine executor: runs each request on the engine as it is submitted. */
public final class MatlabExecutor {
    private final MVM mvm;

    public MatlabExecutor(MVM mvm) {
        this.mvm = mvm;
    }

    public FutureFevalResult submit(MatlabFevalRequest request) {
        try {
            return new FutureFevalResult(mvm.feval(request.function, request.args), null);
        } catch (MvmExecutionException e) {
            return new FutureFevalResult(null, e);
        }
    }
}

package com.mathworks.mvm.exec;

/** Stand-in for the host's pending result of an engine function. */
public final class FutureFevalResult {
    private final Object result;
    private final MvmExecutionException failure;

    FutureFevalResult(Object result, MvmExecutionException failure) {
        this.result = result;
        this.failure = failure;
    }

    public Object get() throws InterruptedException, MvmExecutionException {
        if (failure != null) {
            throw failure;
        }
        return result;
    }
}

/*
 * start submits a one-output feval; get blocks for its result.
 */
package com.mathworks.addons_common.util;

import com.mathworks.mvm.context.MvmContext;
import com.mathworks.mvm.exec.FutureFevalResult;
import com.mathworks.mvm.exec.MatlabFevalRequest;
import com.mathworks.mvm.exec.MvmExecutionException;

/** Stand-in for the host's worker that runs one engine function and hands back its result. */
public final class AddonsMatlabWorker {
    private final String command;
    private final Object[] args;
    private FutureFevalResult result;

    public AddonsMatlabWorker(String command, Object[] args) {
        this.command = command;
        this.args = args;
    }

    public void start() {
        result = MvmContext.get().getExecutor().submit(new MatlabFevalRequest(command, 1, args));
    }

    public Object get() throws MvmExecutionException, InterruptedException {
        return result.get();
    }
}

package com.mathworks.mvm.exec;

/** Stand-in for the host's request to call one engine function by name. */
public final class MatlabFevalRequest {
    final String function;
    final Object[] args;

    /** nargout is not kept: an engine function here returns one value, which the caller may ignore. */
    public MatlabFevalRequest(String function, int nargout, Object[] args) {
        this.function = function;
        this.args = args;
    }
}

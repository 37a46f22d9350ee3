package com.mathworks.mvm.exec;

/** Stand-in for the host's error from an engine function. */
public class MvmExecutionException extends Exception {
    public MvmExecutionException(String message, Throwable cause) {
        super(message, cause);
    }
}

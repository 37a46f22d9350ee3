package com.mathworks.mvm;

import com.mathworks.mvm.exec.MatlabExecutor;
import com.mathworks.mvm.exec.MvmExecutionException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * Stand-in for the host's engine. Its functions are the host's: it runs those that the host's side
 * has defined on it by name, and fails on any other name.
 */
public final class MVM {
    private final Map<String, Function<Object[], Object>> functions = new ConcurrentHashMap<>();
    private final MatlabExecutor executor = new MatlabExecutor(this);

    /** Called by the host's side (the example or a test) to provide an engine function. */
    public void define(String name, Function<Object[], Object> function) {
        functions.put(name, function);
    }

    public Object feval(String name, Object[] args) throws MvmExecutionException {
        Function<Object[], Object> function = functions.get(name);
        if (function == null) {
            throw new MvmExecutionException("Undefined function: " + name, null);
        }
        try {
            return function.apply(args);
        } catch (RuntimeException e) {
            throw new MvmExecutionException("Error in " + name + ": " + e.getMessage(), e);
        }
    }

    public void eval(String command) {
        try {
            feval(command, new Object[0]);
        } catch (MvmExecutionException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    public MatlabExecutor getExecutor() {
        return executor;
    }
}

package com.mathworks.util;

/** Stand-in for the host's log: writes to standard error. */
public final class Log {
    public static void log(String message) {
        System.err.println(message);
    }

    public static void logException(Throwable throwable) {
        System.err.println(throwable);
    }
}

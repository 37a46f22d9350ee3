/*
 * Builds single-thread executors whose one named daemon thread never keeps the JVM running.
 */
package com.mathworks.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Stand-in for the host's thread helpers. */
public final class ThreadUtils {
    public static ExecutorService newSingleDaemonThreadExecutor(String name) {
        return Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, name);
            thread.setDaemon(true);
            return thread;
        });
    }
}

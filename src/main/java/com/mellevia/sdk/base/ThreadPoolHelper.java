/*
 * Lazily creates one fixed-size thread pool, sized to the processor count and shared by every post
 * call.
 */
package com.mellevia.sdk.base;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPoolHelper {
    /**
     * volatile lets the double-checked locking in getExecutor publish the pool to other threads.
     */
    private static volatile ExecutorService executor;

    private static Executor getExecutor() {
        if (executor == null) {
            synchronized (ThreadPoolHelper.class) {
                if (executor == null) {
                    int count = Runtime.getRuntime().availableProcessors();
                    // Guards against a non-positive count, which newFixedThreadPool rejects.
                    if (count <= 0) {
                        count = 2;
                    }
                    executor = Executors.newFixedThreadPool(count);
                }
            }
        }
        return executor;
    }

    public static void post(Runnable runnable) {
        getExecutor().execute(runnable);
    }
}

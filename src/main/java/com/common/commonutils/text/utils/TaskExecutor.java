/*
 * Process-wide thread pool, created on first use through a holder class and sized to twice the
 * available processor count (8 threads on a 4-core device). The static execute and submit methods
 * forward work to it. shutdown interrupts running tasks and discards queued ones, and the pool
 * rejects any later submissions.
 */
package com.common.commonutils.text.utils;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class TaskExecutor {
    private static final class ExecutorHolder {
        private static final TaskExecutor instance = new TaskExecutor();
    }

    private ExecutorService executor;
    public static final TaskExecutor getInstance() {
        return ExecutorHolder.instance;
    }

    public static void execute(Runnable runnable) {
        getInstance().executor.execute(runnable);
    }

    public static <T> Future<T> submit(Callable<T> callable) {
        return getInstance().executor.submit(callable);
    }

    public synchronized void shutdown() {
        getInstance().executor.shutdownNow();
    }

    private TaskExecutor() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors()*2);
        }
    }
}

/*
 * Wraps a single-thread ExecutorService, so tasks run one at a time in the order they were
 * submitted, on daemon threads that carry the given name.
 */
package com.baidu.rtc.base.util;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One worker thread that runs the media work in the order it is queued.
 */
public class TaskExecutor implements Executor {
    private final ExecutorService executor;

    public TaskExecutor(String name) {
        executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, name);
            // A daemon thread, so tasks still queued do not keep the JVM alive when the process
            // exits.
            t.setDaemon(true);
            return t;
        });
    }

    @Override
    public void execute(Runnable task) {
        executor.execute(task);
    }

    public boolean isShutdown() {
        return executor.isShutdown();
    }

    public void shutdown() {
        // Tasks already queued still run, but any execute call after this is rejected with
        // RejectedExecutionException.
        executor.shutdown();
    }
}

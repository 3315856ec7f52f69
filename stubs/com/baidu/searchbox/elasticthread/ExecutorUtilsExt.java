/*
 * Stand-in for the host's elastic thread pool (com.baidu.searchbox.elasticthread): runs tasks on a small
 * pool of background threads, or one by one on its serial queue.
 */
package com.baidu.searchbox.elasticthread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExecutorUtilsExt {
    private static final ExecutorService POOL = Executors.newFixedThreadPool(2, r -> {
        Thread thread = new Thread(r, "elastic");
        thread.setDaemon(true);
        return thread;
    });

    private static final ExecutorService SERIAL = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "serial");
        thread.setDaemon(true);
        return thread;
    });

    private ExecutorUtilsExt() {
    }

    public static void postOnElastic(Runnable task, String name, int priority) {
        POOL.execute(task);
    }

    /** Runs the task after the tasks posted on the serial queue before it, one at a time. */
    public static void postOnSerial(Runnable task, String name) {
        SERIAL.execute(task);
    }
}

/*
 * Stand-in for the host's elastic thread pool (com.baidu.searchbox.elasticthread): runs tasks on a small
 * pool of background threads.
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

    private ExecutorUtilsExt() {
    }

    public static void postOnElastic(Runnable task, String name, int priority) {
        POOL.execute(task);
    }
}

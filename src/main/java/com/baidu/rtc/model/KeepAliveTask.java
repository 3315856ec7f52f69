/*
 * Wraps a Runnable as a java.util.TimerTask so KeepAliveTimer can schedule it; with a null task
 * each run does nothing.
 */
package com.baidu.rtc.model;

import java.util.TimerTask;

public class KeepAliveTask extends TimerTask {
    public KeepAliveTimer owner;
    public Runnable task;

    public KeepAliveTask(KeepAliveTimer owner, Runnable task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void run() {
        if (this.task != null) {
            this.task.run();
        }
    }
}

/*
 * Runs one repeating task on a java.util.Timer. Both methods lock the instance, so start and stop
 * calls from different threads are serialized.
 */
package com.baidu.rtc.model;

import java.util.Timer;
import java.util.TimerTask;

public class KeepAliveTimer {
    public Timer timer;
    public TimerTask task;

    public KeepAliveTimer() {

    }

    /**
     * A TimerTask cannot be scheduled twice, so each start cancels the old task and wraps the
     * runnable in a new one. Timer.schedule throws IllegalArgumentException for a per_ms of 0 or
     * less.
     */
    public void start(Runnable task, int per_ms) {
        synchronized (this) {
            if (this.timer == null) {
                this.timer = new java.util.Timer();
            }

            if (this.task != null) {
                this.task.cancel();
                this.task = null;
            }

            this.task = new KeepAliveTask(this, task);
            this.timer.schedule(this.task, per_ms / 3, per_ms);
        }
    }


    /**
     * A cancelled Timer cannot be reused, so it is set to null and the next start creates a new
     * one.
     */
    public void stop() {
        synchronized (this) {
            try {
                if (this.task != null) {
                    this.task.cancel();
                    this.task = null;
                }

                if (this.timer != null) {
                    this.timer.cancel();
                    this.timer = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

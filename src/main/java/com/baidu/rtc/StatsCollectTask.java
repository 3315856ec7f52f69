/*
 * Executor-side step of periodic stats: runs the owning scheduler's request through collectStats.
 */
package com.baidu.rtc;

public class StatsCollectTask implements Runnable {
    public StatsTimerTask owner;

    public StatsCollectTask(StatsTimerTask owner) {
        this.owner = owner;
    }

    public void run() {
        StatsScheduler.collectStats(this.owner.owner);
    }
}

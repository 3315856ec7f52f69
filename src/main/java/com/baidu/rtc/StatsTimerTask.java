/*
 * Timer-thread tick that does no stats work itself: it queues a StatsCollectTask on the peer
 * executor unless that executor has shut down.
 */
package com.baidu.rtc;

import java.util.TimerTask;

public class StatsTimerTask extends TimerTask {
    public StatsScheduler owner;

    public StatsTimerTask(StatsScheduler owner) {
        this.owner = owner;
    }

    public void run() {
        if(!this.owner.peer.executor.isShutdown()) {
            this.owner.peer.executor.execute(new StatsCollectTask(this));
        }

    }
}

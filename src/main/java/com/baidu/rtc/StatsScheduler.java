/*
 * Periodic stats for one peer and one StatsType. schedule2 puts a StatsTimerTask on the peer's
 * shared stats Timer, each tick moves to the peer executor through StatsCollectTask, and
 * requestStats passes a StatsResultCallback to peerConnection.wa. Each call to schedule2 cancels
 * the task it replaces, so one scheduler runs one task at a time.
 */
package com.baidu.rtc;

import com.webrtc.Logging;

import java.util.TimerTask;

public class StatsScheduler {
    public TimerTask task;
    public RtcPeerConnection peer;
    public StatsType type;

    public StatsScheduler(RtcPeerConnection peer, StatsType type) {
        this.peer = peer;
        this.type = type;
    }

    public static void collectStats(StatsScheduler scheduler) {
        scheduler.requestStats();
    }

    public static StatsType getType(StatsScheduler collect) {
        return collect.type;
    }

    private void requestStats() {
        // Ticks after executor shutdown or disposal do nothing; the inner check also needs the
        // stats Timer to still exist.
        if(this.peer.peerConnection != null && !this.peer.executor.isShutdown() && !RtcPeerConnection.isDisposed(this.peer)) {
            if(this.peer.peerConnection != null && RtcPeerConnection.getStatsTimers(this.peer) != null) {
                if(!this.peer.peerConnection.wa(new StatsResultCallback(this), null)) {
                    Logging.e("brtc_peerConnection", "getStats() returns false!");
                }
            }
        }
    }

    public void cancel() {
        if(this.task != null) {
            this.task.cancel();
        }

    }

    /**
     * Calling again changes the period instead of adding a second task; delay 0 runs the first
     * tick at once and duration is the period in milliseconds. With no stats Timer the new task is
     * created but never scheduled.
     */
    public void schedule2(int duration) {
        if(this.task != null) {
            this.task.cancel();
        }

        this.task = new StatsTimerTask(this);
        if(RtcPeerConnection.getStatsTimers(this.peer) != null) {
            RtcPeerConnection.getStatsTimers(this.peer).schedule(this.task, 0L, (long)duration);
            Logging.d("brtc_peerConnection", "schedule task:" + duration + ", type:" + this.type + ", isPublisher:" + RtcPeerConnection.isPublisher(this.peer));
        }

    }
}

/*
 * Receives stats reports and passes them to events with the session id and the scheduler's
 * StatsType; results that arrive after disposal or while events is null are dropped.
 */
package com.baidu.rtc;

import com.webrtc.StatsObserver;
import com.webrtc.StatsReport;

public class StatsResultCallback implements StatsObserver {
    public StatsScheduler owner;

    public StatsResultCallback(StatsScheduler owner) {
        this.owner = owner;
    }

    public void onComplete(StatsReport[] reports) {
        if(this.owner.peer.events != null && !RtcPeerConnection.isDisposed(this.owner.peer)) {
            this.owner.peer.events.onPeerConnectionStatsReady(reports, this.owner.peer.sessionId, StatsScheduler.getType(this.owner));
        }

    }
}

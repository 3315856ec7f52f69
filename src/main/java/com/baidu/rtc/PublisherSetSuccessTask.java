/*
 * Runs after a publisher onSetSuccess: hands the stored description to events with a flag for
 * profile-level-id=640c1f, reports success, fires any pending screen-share start or stop, then
 * sets the share type back to 0 and clears the offer-in-progress flag.
 */
package com.baidu.rtc;

import com.baidu.rtc.logreport.LogEventType;
import com.baidu.rtc.logreport.LogReporter2;
import com.webrtc.Logging;

public class PublisherSetSuccessTask implements Runnable {
    public PublisherSdpObserver owner;

    public PublisherSetSuccessTask(PublisherSdpObserver owner) {
        this.owner = owner;
    }

    public void run() {
        // Returning here also leaves the share type and offer flag as they were.
        if(RtcPeerConnection.isPeerUnavailable(this.owner.peer)) {
            return;
        }

        Logging.d("brtc_peerConnection", "isPublisher:" + RtcPeerConnection.isPublisher(this.owner.peer) + ",publish Local SDP set succesfully@" + this.owner.timer.elapsedMs() + "ms");

        boolean isHd = this.owner.sessionDescription.sep.contains("profile-level-id=640c1f");

        // Delivered only when events is attached.
        if(this.owner.peer.events != null) {
            this.owner.peer.events.onLocalDescription(this.owner.sessionDescription, this.owner.peer.sessionId, isHd, this.owner.peer);
        }

        LogReporter2.report(LogEventType.PUBLISHER_SET_LOCAL_SDP_SUCCESS, new Object[] { "SDPObserver-onSetSuccess-Executor-run" });

        if(this.owner.peer.events != null) {
            // Share type 1 calls onShareScreenStart and 2 calls onShareScreenStop, both with code
            // 0; any other value fires nothing.
            if(RtcPeerConnection.getShareScreenType(this.owner.peer) == 1) {
                this.owner.peer.events.onShareScreenStart(0, "");
            } else if(RtcPeerConnection.getShareScreenType(this.owner.peer) == 2) {
                this.owner.peer.events.onShareScreenStop(0, "");
            }
        }

        // These resets run even when events is null, so a pending share notification is discarded
        // rather than kept for later.
        RtcPeerConnection.setShareScreenType(this.owner.peer, 0);
        RtcPeerConnection.setOfferInProgress(this.owner.peer, false);
    }
}

/*
 * Queued by PublisherSdpObserver after a create succeeds: passes the copied SDP and the observer
 * from getPublisherObserver to peerConnection.wa, reporting the start and logging the time the
 * task waited.
 */
package com.baidu.rtc;

import com.baidu.rtc.logreport.LogEventType;
import com.baidu.rtc.logreport.LogReporter2;
import com.webrtc.Logging;
import com.webrtc.SessionDescription;

public class PublisherSetLocalTask implements Runnable {
    public SessionDescription sdp;
    public PublisherSdpObserver owner;

    public PublisherSetLocalTask(PublisherSdpObserver owner, SessionDescription sdp) {
        this.owner = owner;
        this.sdp = sdp;
    }

    public void run() {
        // Does nothing when peerConnection is null or hasErrorOf is true, so a task still queued
        // after teardown has no effect.
        if(this.owner.peer.peerConnection != null && !RtcPeerConnection.hasErrorOf(this.owner.peer)) {
            LogReporter2.report(LogEventType.PUBLISHER_SET_LOCAL_SDP_START, new Object[] { "SDPObserver-onCreateSuccess-Executor-run" });
            // elapsedMs here measures from the reset in onCreateSuccess, i.e. the queue wait, and
            // restarts the lap for PublisherSetSuccessTask's log.
            Logging.d("brtc_peerConnection", "isPublisher:" + RtcPeerConnection.isPublisher(this.owner.peer) + ", Set local SDP from " + this.sdp.when + " id:" + this.owner.peer.sessionId + "@" + this.owner.timer.elapsedMs() + "ms");
            this.owner.peer.peerConnection.wa(RtcPeerConnection.getPublisherObserver(this.owner.peer), this.sdp);
        }
    }
}

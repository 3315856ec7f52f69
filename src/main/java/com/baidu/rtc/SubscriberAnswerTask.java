/*
 * Queued by SubscriberSdpObserver after an answer is created: gives the original description to
 * events.onSubscribeCreateAnswer, reports the start, then passes the copy and the observer from
 * getSubscriberObserver to peerConnection.wa. Nothing happens when peerConnection is null,
 * hasErrorOf is true or events is null.
 */
package com.baidu.rtc;

import com.baidu.rtc.logreport.LogEventType;
import com.baidu.rtc.logreport.LogReporter2;
import com.webrtc.Logging;
import com.webrtc.SessionDescription;

public class SubscriberAnswerTask implements Runnable {
    public SessionDescription sdp;
    public SessionDescription sdpCopy;
    public SubscriberSdpObserver owner;

    public SubscriberAnswerTask(SubscriberSdpObserver owner, SessionDescription sdp, SessionDescription sdpCopy) {
        this.owner = owner;
        this.sdp = sdp;
        this.sdpCopy = sdpCopy;
    }

    public void run() {
        if(this.owner.peer.peerConnection != null && !RtcPeerConnection.hasErrorOf(this.owner.peer) && this.owner.peer.events != null) {

            this.owner.peer.events.onSubscribeCreateAnswer(this.sdp, this.owner.peer.sessionId);
            LogReporter2.report(LogEventType.SUBCRIBER_SET_LOCAL_SDP_START, new Object[] { "SDPObserver-onCreateSuccess-Executor-run" });
            // elapsedMs measures the queue wait since the reset in onCreateSuccess and restarts
            // the lap for the later set-success log.
            Logging.d("brtc_peerConnection", "isPublisher:" + RtcPeerConnection.isPublisher(this.owner.peer) + ", Set local SDP from " + this.sdpCopy.when + " id:" + this.owner.peer.sessionId + "@" + this.owner.timer.elapsedMs() + "ms");
            this.owner.peer.peerConnection.wa(RtcPeerConnection.getSubscriberObserver(this.owner.peer), this.sdpCopy);
        }
    }
}

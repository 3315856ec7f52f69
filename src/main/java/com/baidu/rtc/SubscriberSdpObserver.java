/*
 * SDP observer for the subscriber. After the base class records the result, failures go to
 * RtcPeerConnection's report methods, a created description is queued as SubscriberAnswerTask, and
 * a successful set queues SubscriberSetSuccessTask. Both queueing steps are skipped once the peer
 * executor has shut down.
 */
package com.baidu.rtc;

import com.baidu.rtc.logreport.LogEventType;
import com.baidu.rtc.logreport.LogReporter2;
import com.webrtc.Logging;
import com.webrtc.PeerConnection$SignalingState;
import com.webrtc.SessionDescription;

public class SubscriberSdpObserver extends SdpObserverBase {
    public RtcPeerConnection peer;

    public SubscriberSdpObserver(RtcPeerConnection peer, int type) {
        super(type);
        this.peer = peer;
    }

    public void onCreateFailure(String error) {
        super.onCreateFailure(error);
        RtcPeerConnection.reportCreateSdpFailure(this.peer, error);
    }

    public void onCreateSuccess(SessionDescription sdp) {
        super.onCreateSuccess(sdp);

        Logging.w("brtc_peerConnection", "isPublisher:" + RtcPeerConnection.isPublisher(this.peer) + ",SDP on create success, " + sdp.sep);

        LogReporter2.report(LogEventType.SUBSCRIBER_CREATER_ANSWER_SUCCESS, new Object[] { "SDPObserver-onCreateSuccess" });
        // SubscriberAnswerTask gets both the received description and this copy: the received one
        // goes to events, the copy to peerConnection.wa.
        final SessionDescription sdpCopy = new SessionDescription(sdp.when, sdp.sep);
        if(this.peer.executor.isShutdown()) {
            Logging.w("brtc_peerConnection", "createAnswerSdp onCreateSuccess:" + RtcPeerConnection.isPublisher(this.peer) + " executor is already shutdown");
        } else if(this.peer.peerConnection != null && this.peer.peerConnection.pass() == PeerConnection$SignalingState.CLOSED) {
            Logging.w("brtc_peerConnection", "createAnswerSdp onCreateSuccess:" + RtcPeerConnection.isPublisher(this.peer) + " signalState CLOSED");
        } else {
            // Resets the lap so the task's log shows only the time spent queued.
            this.timer.elapsedMs();
            this.peer.executor.execute(new SubscriberAnswerTask(this, sdp, sdpCopy));
        }
    }

    public void onSetSuccess() {
        super.onSetSuccess();
        if(this.peer.executor.isShutdown()) {
            Logging.w("brtc_peerConnection", "createAnswerSdp onSetSuccess:" + RtcPeerConnection.isPublisher(this.peer) + ",executor is already shutdown");
        } else {
            this.peer.executor.execute(new SubscriberSetSuccessTask(this));
        }
    }

    public void onSetFailure(String error) {
        super.onSetFailure(error);
        RtcPeerConnection.reportSetSdpFailure(this.peer, error);
    }
}

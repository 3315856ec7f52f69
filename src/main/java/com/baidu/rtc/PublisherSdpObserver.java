/*
 * SDP observer for the publisher. The base class records status and result first, then each
 * callback adds publisher work: failures go to RtcPeerConnection's report methods, a created
 * description is copied and queued as PublisherSetLocalTask, and a successful set queues
 * PublisherSetSuccessTask. Both queueing steps are skipped, with a warning, once the peer's
 * executor has shut down.
 */
package com.baidu.rtc;

import com.baidu.rtc.logreport.LogEventType;
import com.baidu.rtc.logreport.LogReporter2;
import com.webrtc.Logging;
import com.webrtc.SessionDescription;

public class PublisherSdpObserver extends SdpObserverBase {
    public RtcPeerConnection peer;

    public PublisherSdpObserver(RtcPeerConnection peer, int type) {
        super(type);
        this.peer = peer;
    }

    public void onCreateFailure(String s) {
        super.onCreateFailure(s);
        RtcPeerConnection.reportCreateSdpFailure(this.peer, s);
    }

    public void onCreateSuccess(SessionDescription sdp) {
        super.onCreateSuccess(sdp);

        Logging.d("brtc_peerConnection", "isPublisher:" + RtcPeerConnection.isPublisher(this.peer) + ",status:" + this.status + ", onCreateSuccess, sdp:" + this.sessionDescription.sep);

        LogReporter2.report(LogEventType.PUBLISHER_CREATER_OFFER_SUCCESS, new Object[] { "SDPObserver-onCreateSuccess" });
        // A new SessionDescription built from the same when and sep values is queued, while the
        // base class keeps the object it received in sessionDescription.
        final SessionDescription sdpCopy = new SessionDescription(sdp.when, sdp.sep);
        // After shutdown the description is dropped with a warning rather than handed to an
        // executor that would reject it.
        if(this.peer.executor.isShutdown()) {
            Logging.w("brtc_peerConnection", "createOfferSdp onCreateSuccess:" + RtcPeerConnection.isPublisher(this.peer) + " executor is already shutdown");
        } else {
            // Resets the shared lap so the elapsedMs in PublisherSetLocalTask measures only the
            // time spent queued.
            this.timer.elapsedMs();
            this.peer.executor.execute(new PublisherSetLocalTask(this, sdpCopy));
        }
    }

    public void onSetFailure(String s) {
        super.onSetFailure(s);
        RtcPeerConnection.reportSetSdpFailure(this.peer, s);
    }

    public void onSetSuccess() {
        super.onSetSuccess();
        // Same shutdown rule as onCreateSuccess; a set success arriving after shutdown triggers no
        // follow-up task.
        if(this.peer.executor.isShutdown()) {
            Logging.w("brtc_peerConnection", "onSetSuccess onSetSuccess:" + RtcPeerConnection.isPublisher(this.peer) + ",executor is already shutdown");
        } else {
            Logging.d("brtc_peerConnection", "isPublisher:" + RtcPeerConnection.isPublisher(this.peer) + ",status:" + this.status + ", onSetSuccess");
            this.peer.executor.execute(new PublisherSetSuccessTask(this));
        }
    }
}

/*
 * Applies a local SDP through applyDescriptionOf with action 3 unless isPeerUnavailable is true,
 * in which case it logs the error and disposed flags instead. The timer is created just before the
 * call, so the logged milliseconds cover only applyDescriptionOf.
 */
package com.baidu.rtc;

import com.webrtc.Logging;
import com.webrtc.SessionDescription;

public class SetLocalDescriptionTask implements Runnable {
    public RtcPeerConnection peer;
    public SessionDescription sdp;

    public SetLocalDescriptionTask(RtcPeerConnection peer, SessionDescription sdp) {
        this.peer = peer;
        this.sdp = sdp;
    }

    public void run() {
        if(RtcPeerConnection.isPeerUnavailable(this.peer)) {
            Logging.d("brtc_peerConnection", "asyncSetLocalDescription isError:" + RtcPeerConnection.hasErrorOf(this.peer) + ",isDestroy:" + RtcPeerConnection.isDisposed(this.peer));
        } else {
            ElapsedTimer timer = new ElapsedTimer();
            RtcPeerConnection.applyDescriptionOf(this.peer, 3, this.sdp);
            Logging.d("brtc_peerConnection", "isPublisher:" + RtcPeerConnection.isPublisher(this.peer) + ",PC Set Local Description@" + timer.elapsedMs() + "ms");
        }
    }
}

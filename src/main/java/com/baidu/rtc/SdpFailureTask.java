/*
 * Passes the observer's setError to reportSetSdpFailure, then logs the action code and the SDP's
 * sep text. description must be non-null, and setError stays null until onSetFailure has run on
 * the callback.
 */
package com.baidu.rtc;

import com.webrtc.Logging;
import com.webrtc.SessionDescription;

public class SdpFailureTask implements Runnable {
    public SessionDescription description;
    public SdpObserverBase callback;
    public RtcPeerConnection peer;
    public int action;

    public SdpFailureTask(RtcPeerConnection peer, SdpObserverBase callback, int action, SessionDescription sdp) {
        this.peer = peer;
        this.callback = callback;
        this.action = action;
        this.description = sdp;
    }

    public void run() {
        RtcPeerConnection.reportSetSdpFailure(this.peer, this.callback.setError);
        Logging.d("brtc_peerConnection", "onFail action:" + this.action + ", sdp:" + this.description.sep);
    }
}

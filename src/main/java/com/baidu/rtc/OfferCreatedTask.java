/*
 * Hands the description held by an SDP observer to the peer's events, with a flag for whether its
 * sep text contains profile-level-id=640c1f. The observer's sessionDescription and peer.events
 * must both be set when it runs.
 */
package com.baidu.rtc;

import com.webrtc.Logging;

public class OfferCreatedTask implements Runnable {
    public SdpObserverBase sdpCallback;
    public RtcPeerConnection peer;

    public OfferCreatedTask(RtcPeerConnection peer, SdpObserverBase callback) {
        this.peer = peer;
        this.sdpCallback = callback;
    }

    public void run() {
        Logging.d("brtc_peerConnection", "createOffer2, succ");
        this.peer.events.onLocalDescription(this.sdpCallback.sessionDescription, this.peer.sessionId, this.sdpCallback.sessionDescription.sep.contains("profile-level-id=640c1f"), this.peer);
    }
}

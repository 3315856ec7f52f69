/*
 * Timing hook for an applied description: for a relay subscriber whose config has a timing object,
 * action 4 stamps remoteSetTime and action 3 stamps localSetTime with the wall clock. Every other
 * case only logs.
 */
package com.baidu.rtc;

import com.webrtc.Logging;

public class SetDescriptionSuccessTask implements Runnable {
    public int action;
    public RtcPeerConnection peer;

    public SetDescriptionSuccessTask(RtcPeerConnection peer, int action) {
        this.peer = peer;
        this.action = action;
    }

    public void run() {
        Logging.d("brtc_peerConnection", RtcPeerConnection.isPublisher(this.peer) + ",setDescription succ");
        if(RtcPeerConnection.getConfig(this.peer).relay && !RtcPeerConnection.isPublisher(this.peer) && RtcPeerConnection.getConfig(this.peer).timing != null) {
            if(this.action == 4) {
                RtcPeerConnection.getConfig(this.peer).timing.remoteSetTime = System.currentTimeMillis();
            } else if(this.action == 3) {
                RtcPeerConnection.getConfig(this.peer).timing.localSetTime = System.currentTimeMillis();
            }
        }
    }
}

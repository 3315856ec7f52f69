/*
 * Tears down one peer in order: data channels first, while the peerConnection they were created
 * from still exists, then peerConnection through me(), then the native engine through destroy(),
 * nulling each reference after release. Every step is skipped when its reference is already null,
 * so a second run only logs.
 */
package com.baidu.rtc;

import com.baidu.rtc.ndk.NdkPhoenix;
import com.webrtc.Logging;

public class PeerDisposeTask implements Runnable {
    public RtcPeerConnection peer;

    public PeerDisposeTask(RtcPeerConnection peer) {
        this.peer = peer;
    }

    public void run() {
        if(RtcPeerConnection.getDataChannels(this.peer) != null) {
            RtcPeerConnection.getDataChannels(this.peer).closeChannels();
            RtcPeerConnection.setDataChannels(this.peer, (DataChannelManager)null);
        }

        if(this.peer.peerConnection != null) {
            this.peer.peerConnection.me();
            this.peer.peerConnection = null;
        }

        if(RtcPeerConnection.getNativeEngine(this.peer) != null) {
            RtcPeerConnection.getNativeEngine(this.peer).destroy();
            RtcPeerConnection.setNativeEngine(this.peer, (NdkPhoenix)null);
        }

        Logging.d("brtc_peerConnection", "peerConnection dispose end,  isPublisher:" + RtcPeerConnection.isPublisher(this.peer));
    }
}

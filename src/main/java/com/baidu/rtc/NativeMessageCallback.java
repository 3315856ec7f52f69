/*
 * Native-layer callback whose onMessage only logs the text it receives; the stored peer is not
 * read there.
 */
package com.baidu.rtc;

import com.baidu.rtc.ndk.NdkPhoenix$NativeCallback;
import com.webrtc.Logging;

public class NativeMessageCallback implements NdkPhoenix$NativeCallback {
    public RtcPeerConnection peer;

    public NativeMessageCallback(RtcPeerConnection peer) {
        this.peer = peer;
    }

    public void onMessage(String message) {
        Logging.d("brtc_peerConnection", "onMessage" + message);
    }
}

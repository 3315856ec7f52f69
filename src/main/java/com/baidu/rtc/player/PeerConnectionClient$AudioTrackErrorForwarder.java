/*
 * Receives the three audio-track error callbacks from the audio device module. Each callback logs
 * under the client's tag and passes the message text to PeerConnectionClient.reportError. The
 * start error's code appears only in the log line.
 */
package com.baidu.rtc.player;

import com.webrtc.Logging;
import com.webrtc.audio.JavaAudioDeviceModule$AudioTrackErrorCallback;
import com.webrtc.audio.JavaAudioDeviceModule$up;

public class PeerConnectionClient$AudioTrackErrorForwarder implements JavaAudioDeviceModule$AudioTrackErrorCallback {
    public PeerConnectionClient client;

    public PeerConnectionClient$AudioTrackErrorForwarder(PeerConnectionClient client) {
        this.client = client;
    }

    @Override
    public void onWebRtcAudioTrackInitError(String errorMessage) {
        Logging.e(PeerConnectionClient.TAG, "onWebRtcAudioTrackInitError: " + errorMessage);
        // reportError logs the message again and queues the listener notification on the client's
        // executor. Once that executor has been shut down, the error is only logged and the
        // listener is not told.
        PeerConnectionClient.reportError(client, errorMessage);
    }

    @Override
    public void onWebRtcAudioTrackStartError(
            JavaAudioDeviceModule$up errorCode, String errorMessage) {
        Logging.e(PeerConnectionClient.TAG, "onWebRtcAudioTrackStartError: " + errorCode + ". " + errorMessage);
        PeerConnectionClient.reportError(client, errorMessage);
    }

    @Override
    public void onWebRtcAudioTrackError(String errorMessage) {
        Logging.e(PeerConnectionClient.TAG, "onWebRtcAudioTrackError: " + errorMessage);
        PeerConnectionClient.reportError(client, errorMessage);
    }
}

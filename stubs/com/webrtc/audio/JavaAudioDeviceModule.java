/*
 * Stand-in for the WebRTC engine's (com.webrtc) audio device module: no microphone or speaker here; it keeps
 * the microphone mute and whether recording is on (the vendor build's minified ke() turns it on, me() off).
 */
package com.webrtc.audio;

public class JavaAudioDeviceModule {
    /** Gets the recorded samples (none here). */
    public interface AudioSamplesCallback {
    }

    private volatile boolean microphoneMute;
    private volatile boolean recording = true;

    public void setMicrophoneMute(boolean mute) {
        microphoneMute = mute;
    }

    public boolean isMicrophoneMute() {
        return microphoneMute;
    }

    public boolean isRecording() {
        return recording;
    }

    public void ke() {
        recording = true;
    }

    public void me() {
        recording = false;
    }
}

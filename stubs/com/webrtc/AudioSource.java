/* Stand-in for the WebRTC engine's (com.webrtc) audio source: keeps the constraints it was made with. */
package com.webrtc;

public class AudioSource extends MediaSource {
    private final MediaConstraints constraints;

    AudioSource(MediaConstraints constraints) {
        this.constraints = constraints;
    }

    public MediaConstraints getConstraints() {
        return constraints;
    }
}

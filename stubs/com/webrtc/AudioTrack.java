/* Stand-in for the WebRTC engine's (com.webrtc) audio track: an on/off switch and a playback gain. */
package com.webrtc;

public class AudioTrack extends MediaStreamTrack {
    private volatile double volume = 1.0;

    AudioTrack(String id) {
        super(id);
    }

    public void setVolume(double volume) {
        if (volume < 0 || volume > 10) {
            throw new IllegalArgumentException("volume out of range: " + volume);
        }
        this.volume = volume;
    }

    public double getVolume() {
        return volume;
    }
}

/*
 * Stand-in for the WebRTC engine's (com.webrtc) factory: makes the sources and tracks of local media as
 * plain objects (no native engine, no codecs).
 */
package com.webrtc;

public class PeerConnectionFactory {
    public VideoSource createVideoSource(boolean isScreencast) {
        return new VideoSource(isScreencast);
    }

    public VideoTrack createVideoTrack(String id, VideoSource source) {
        VideoTrack track = new VideoTrack(id);
        source.tracks.add(track);
        return track;
    }

    public AudioSource createAudioSource(MediaConstraints constraints) {
        return new AudioSource(constraints);
    }

    public AudioTrack createAudioTrack(String id, AudioSource source) {
        // Ignores the source, which WebRTC builds the track from.
        return new AudioTrack(id);
    }
}

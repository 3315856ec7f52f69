/* Stand-in for the WebRTC engine's (com.webrtc) video processor: sees a source's frames before its sinks. */
package com.webrtc;

public interface VideoProcessor extends CapturerObserver {
    void setSink(VideoSink sink);
}

/* Stand-in for the WebRTC engine's (com.webrtc) video sink: receives frames. */
package com.webrtc;

public interface VideoSink {
    void onFrame(VideoFrame frame);
}

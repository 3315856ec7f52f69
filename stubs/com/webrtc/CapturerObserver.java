/* Stand-in for the WebRTC engine's (com.webrtc) capturer observer: what a capturer reports to its source. */
package com.webrtc;

public interface CapturerObserver {
    void onCapturerStarted(boolean success);

    void onCapturerStopped();

    void onFrameCaptured(VideoFrame frame);
}

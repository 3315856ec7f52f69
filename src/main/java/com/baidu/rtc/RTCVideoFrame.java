/*
 * Adds no state or behaviour to VideoFrame; the constructor passes buffer, rotation and timestamp
 * on unchanged.
 */
package com.baidu.rtc;

import com.webrtc.VideoFrame;

/**
 * A video frame the app pushes into the SDK (external capture).
 */
public class RTCVideoFrame extends VideoFrame {
    public RTCVideoFrame(Buffer buffer, int rotation, long timestampNs) {
        super(buffer, rotation, timestampNs);
    }
}

/*
 * Video sink that drops every frame, the default for PeerFactoryModel.frameSink.
 */
package com.baidu.rtc.model;

import com.webrtc.VideoFrame;
import com.webrtc.VideoSink;

public final class NoopVideoSink implements VideoSink {
    public NoopVideoSink() {
    }

    @Override
    public void onFrame(VideoFrame frame) {
    }
}

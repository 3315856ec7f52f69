/*
 * Each run hands one blank NV21 frame, sized from the owning capturer, to that capturer's
 * observer.
 */
package com.baidu.rtc.model;

import com.webrtc.Logging;
import com.webrtc.NV21Buffer;
import com.webrtc.VideoFrame;

public class DummyCaptureTask implements Runnable {
    public DummyVideoCapturer owner;

    public DummyCaptureTask(DummyVideoCapturer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // NV21 takes width*height bytes of luma plus half that again, e.g. 640x480 gives 460800
        // zero bytes.
        byte[] frameData =
                new byte[owner.width * owner.height * 3/ 2];
        NV21Buffer videoBuffer = new NV21Buffer(
                frameData, owner.width, owner.height,null);
        long timestampNS = System.nanoTime();
        VideoFrame baseFrame =
                new VideoFrame(videoBuffer, 0 /* rotation */, timestampNS);
        owner.observer.onFrameCaptured(baseFrame);
        // Released right after delivery, so an observer that keeps the frame must retain it.
        baseFrame.release();
        Logging.d("brtc_peerConnection", "dummy startCapture post Delay task!");
    }
}

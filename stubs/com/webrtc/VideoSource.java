/*
 * Stand-in for the WebRTC engine's (com.webrtc) video source: its capturer observer takes a capturer's
 * frames, hands them to the processor when one is set, and else to the attached sinks and to the sinks of
 * its enabled tracks. No encoder here: adaptOutputFormat only keeps the asked format.
 */
package com.webrtc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoSource extends MediaSource {
    private final boolean isScreencast;
    private final List<VideoSink> frameSinks = new CopyOnWriteArrayList<>();
    final List<VideoTrack> tracks = new CopyOnWriteArrayList<>();
    private VideoProcessor processor;
    private boolean capturerRunning;
    private int outputWidth;
    private int outputHeight;
    private int outputFps;

    private final CapturerObserver observer = new CapturerObserver() {
        @Override
        public void onCapturerStarted(boolean success) {
            // Start and stop are not passed on to a set processor here, unlike WebRTC, which
            // forwards them.
            capturerRunning = success;
        }

        @Override
        public void onCapturerStopped() {
            capturerRunning = false;
        }

        @Override
        public void onFrameCaptured(VideoFrame frame) {
            VideoProcessor p = processor;
            if (p != null) {
                p.onFrameCaptured(frame);
            } else {
                deliver(frame);
            }
        }
    };

    VideoSource(boolean isScreencast) {
        this.isScreencast = isScreencast;
    }

    private void deliver(VideoFrame frame) {
        for (VideoSink sink : frameSinks) {
            sink.onFrame(frame);
        }
        for (VideoTrack track : tracks) {
            track.deliver(frame);
        }
    }

    public boolean isScreencast() {
        return isScreencast;
    }

    public boolean isCapturerRunning() {
        return capturerRunning;
    }

    public CapturerObserver getCapturerObserver() {
        return observer;
    }

    /** A processor sees the frames first and hands them on through the sink it is given. */
    public void setVideoProcessor(VideoProcessor newProcessor) {
        // Unlike WebRTC, the old processor keeps its sink here, and a capturer that is already
        // running is not reported as started to the new one.
        processor = newProcessor;
        if (newProcessor != null) {
            newProcessor.setSink(this::deliver);
        }
    }

    public void adaptOutputFormat(int width, int height, int fps) {
        outputWidth = width;
        outputHeight = height;
        outputFps = fps;
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    public int getOutputFps() {
        return outputFps;
    }

    /** (the vendor build's minified name) attaches a sink that gets every frame of this source. */
    public void wa(VideoSink sink) {
        frameSinks.add(sink);
    }
}

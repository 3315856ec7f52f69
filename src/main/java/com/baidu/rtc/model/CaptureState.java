/*
 * Groups the video capture objects of one stream so that PeerFactoryModel's track builders can
 * fill them and release can tear them all down together. A capturer must be assigned before a
 * builder runs; the builder then sets the source, track and texture helper here. release stops and
 * disposes the capturers first, then the video source, then the texture helper, printing any
 * exception so each later step still runs.
 */
package com.baidu.rtc.model;

import com.baidu.rtc.ScreenCapturer;
import com.webrtc.Logging;
import com.webrtc.SurfaceTextureHelper;
import com.webrtc.VideoCapturer;
import com.webrtc.VideoProcessor;
import com.webrtc.VideoSink;
import com.webrtc.VideoSource;
import com.webrtc.VideoTrack;

public class CaptureState {
    public ScreenCapturer screenCapturer;
    public VideoCapturer cameraCapturer;
    public VideoSource videoSource;
    public VideoTrack videoTrack;
    public SurfaceTextureHelper textureHelper;
    public VideoSink frameSink;
    public VideoProcessor processor;

    public CaptureState() {
    }

    /**
     * Each reference is nulled after its teardown even when that teardown throws, so a second call
     * finds nothing left and does nothing.
     */
    public void release() {
        if (cameraCapturer != null) {
            try {
                cameraCapturer.stopCapture();
                cameraCapturer.dispose();
            } catch (Exception e) {
                e.printStackTrace();
            }
            cameraCapturer = null;
            Logging.d("brtc_peerConnection", "videoCapturer stop");
        }
        if (screenCapturer != null) {
            try {
                screenCapturer.stopCapture();
                screenCapturer.dispose();
            } catch (Exception e) {
                e.printStackTrace();
            }
            screenCapturer = null;
            Logging.d("brtc_peerConnection", "screenCapturer dispose");
        }

        if (videoSource != null) {
            try {
                videoSource.dispose();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                videoSource = null;
            }
        }

        if (textureHelper != null) {
            try {
                textureHelper.dispose();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                textureHelper = null;
            }
        }
        if (frameSink != null) {
            frameSink = null;
        }
    }
}

/*
 * Stand-in for the RTC SDK's screen capturer (captures the screen through MediaProjection, which needs the
 * user's consent on a device): keeps its share parameters and reports start and stop to its observer; it
 * captures no frame.
 */
package com.baidu.rtc;

import android.content.Context;

import com.baidu.rtc.config.BRTCScreenShareParams;
import com.webrtc.CapturerObserver;
import com.webrtc.SurfaceTextureHelper;
import com.webrtc.VideoCapturer;

public class ScreenCapturer implements VideoCapturer {
    private CapturerObserver observer;
    private BRTCScreenShareParams params;
    private boolean capturing;

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext,
                           CapturerObserver capturerObserver) {
        observer = capturerObserver;
    }

    public void setScreenShareParams(BRTCScreenShareParams params) {
        this.params = params;
    }

    public BRTCScreenShareParams getScreenShareParams() {
        return params;
    }

    public boolean isCapturing() {
        return capturing;
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        capturing = true;
        if (observer != null) {
            observer.onCapturerStarted(true);
        }
    }

    @Override
    public void stopCapture() {
        if (capturing && observer != null) {
            observer.onCapturerStopped();
        }
        capturing = false;
    }

    @Override
    public void changeCaptureFormat(int width, int height, int framerate) {
    }

    @Override
    public void dispose() {
        stopCapture();
    }

    @Override
    public boolean isScreencast() {
        return true;
    }
}

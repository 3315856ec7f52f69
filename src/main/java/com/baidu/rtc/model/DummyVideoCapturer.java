/*
 * Acts as a camera that produces no frames of its own: it only forwards blank frames built by a
 * posted DummyCaptureTask or frames passed to deliverFrame. initialize must come first to set the
 * observer; startCapture records the size used for blank frames and reports a successful start.
 * Size and format changes, stopping and disposal only log or do nothing.
 */
package com.baidu.rtc.model;

import android.content.Context;
import android.os.Handler;

import com.baidu.rtc.RTCVideoFrame;
import com.webrtc.CapturerObserver;
import com.webrtc.Logging;
import com.webrtc.SurfaceTextureHelper;
import com.webrtc.VideoCapturer;

public class DummyVideoCapturer implements VideoCapturer {
    public int width;
    public int height;

    @Override
    public void changeCaptureFormat(int width, int height, int framerate){}

    @Override
    public boolean isScreencast(){
        return false;
    }

    @Override
    public void dispose(){
        Logging.d("brtc_peerConnection", "DummyVideoCapture dispose");
    }

    public CapturerObserver observer ;
    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext,
                           CapturerObserver capturerObserver) {
        this.observer = capturerObserver;
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        Logging.d("brtc_peerConnection", "DummyVideoCapture width:"+width+" height:"+height+" framerate:"+framerate);
        this.width = width;
        this.height = height;
        // observer comes from initialize, so initialize has to run before startCapture.
        this.observer.onCapturerStarted(true);
    }

    @Override
    public void stopCapture()  throws InterruptedException {
        Logging.d("brtc_peerConnection", "DummyVideoCapture stopCapture");
    }

    public void postCaptureTask(Handler handler) {
        // The blank frame is built and delivered on the handler's thread, once per post.
        handler.post(new DummyCaptureTask(this));
    }

    public void deliverFrame(RTCVideoFrame avFrame){
        if (observer != null) {
            observer.onFrameCaptured(avFrame);
        }
    }


}

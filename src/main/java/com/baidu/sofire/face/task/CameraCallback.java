/*
 * Receives the capture camera's error and preview callbacks, registered by CameraSetupTask, and
 * ends the capture after one event: an error marks the capture failed, a frame is stored by
 * frameIndex, and both paths stop capture and call onCaptureDone.
 */
package com.baidu.sofire.face.task;

import android.hardware.Camera;

// 相机回调
public class CameraCallback implements Camera.ErrorCallback,
        Camera.PreviewCallback {
    public FaceSession session;
    
    public CameraCallback(FaceSession session) {
        this.session = session;
    }
            
    @Override
    public void onError(int error, Camera camera) {
        FaceSession.setCaptureFailed(this.session, true);
        this.session.stopCapture();
        FaceSession.onCaptureDone(this.session);
    }
    
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        try {
            // Only indices 1 and 2 keep the frame; any other index still ends the capture.
            if (this.session.frameIndex == 1) {
                this.session.firstFrame = data;
            } else if (this.session.frameIndex == 2) {
                this.session.secondFrame = data;
            }
            this.session.stopCapture();
            FaceSession.onCaptureDone(this.session);
        } catch (Throwable e) {
            this.session.stopCapture();
            FaceSession.onCaptureDone(this.session);
        }
    }
    
}

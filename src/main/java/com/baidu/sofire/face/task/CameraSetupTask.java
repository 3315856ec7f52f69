/*
 * Opens and configures the capture camera and starts its preview, so CameraCallback receives one
 * frame or an error. captureFailed is reset at the start; the missing-camera path and the
 * exception path set it again and call onCaptureDone, while a stop request returns without a
 * completion call. Exceptions also stop capture and are reported with code 5.
 */
package com.baidu.sofire.face.task;

import android.graphics.Point;

import com.baidu.sofire.face.camera.CameraUtil;
import com.baidu.sofire.face.util.FaceReporter;

public class CameraSetupTask implements Runnable {
    public FaceSession session;
    
    public CameraSetupTask(FaceSession session) {
        this.session = session;
    }
    
    public void run() {
        try {
            
            if (this.session.stopped) {
                return;
            }
            
            FaceSession.setCaptureFailed(this.session, false);
            
            // The session is registered as texture listener before the camera is opened.
            if (this.session.textureView != null) {
                this.session.textureView
                    .setSurfaceTextureListener(this.session);
            }
                    
            // The camera is opened with false; CameraPreviewStarter passes true for its camera.
            if (this.session.captureCamera == null) {
                this.session.captureCamera =
                    FaceSession.openCamera(this.session, false);
            }
        
            if (this.session.captureCamera == null) {
                FaceSession.setCaptureFailed(this.session, true);
                FaceSession.onCaptureDone(this.session);
                return;
            }
            
            if (this.session.captureParameters == null) {
                this.session.captureParameters = this.session.captureCamera.getParameters();
            }
            
            // 停止预览
            this.session.captureCamera.stopPreview();
            
            // 保存为JPEG
            this.session.captureParameters.setPictureFormat(256);
            // 设置旋转角度
            int rotateDegree =
                FaceSession.getCameraRotation(this.session,
                    this.session.context);
            // Rotation goes to display orientation, the picture rotation parameter and the shared
            // previewRotation, which the preview path also writes.
            this.session.captureCamera.setDisplayOrientation(rotateDegree);
            this.session.captureParameters.set("rotation", rotateDegree);
            this.session.previewRotation.set(rotateDegree);
            
            Point point = CameraUtil.getBestPreviewSize(
                this.session.captureParameters, this.session.requestedWidth, this.session.requestedHeight);
                
            // These overwrite the previewWidth and previewHeight fields that the preview path sets
            // and FrameProcessThread scales with.
            this.session.previewWidth = point.x;
            this.session.previewHeight = point.y;
            
            this.session.captureParameters.setPreviewSize(
                this.session.previewWidth, this.session.previewHeight);
            
            this.session.captureCamera.setParameters(this.session.captureParameters);
            if (this.session.textureView != null) {
                this.session.captureCamera.setPreviewTexture(this.session.textureView.getSurfaceTexture());
            } else {
                this.session.captureCamera.setPreviewTexture(null);
            }
            // One CameraCallback instance serves both error and frame events, so both end in the
            // same completion handling.
            CameraCallback cameraCallback = new CameraCallback(this.session);

            this.session.captureCamera.setErrorCallback(cameraCallback);

            this.session.captureCamera.setPreviewCallback(cameraCallback);
            
            // A stop here leaves the camera configured but not previewing, with no completion
            // call.
            if (this.session.stopped) {
                return;
            }
            
            this.session.captureCamera.startPreview();
            
        } catch (Throwable e) {
            FaceSession.setCaptureFailed(this.session, true);
            FaceSession.onCaptureDone(this.session);
            
            this.session.stopCapture();
            
            FaceReporter.reportError(
                this.session.context, this.session.sessionId, 5, e);
                
        }
    }
    
}

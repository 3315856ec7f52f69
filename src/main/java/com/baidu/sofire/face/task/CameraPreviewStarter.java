/*
 * Opens and configures the preview camera for a FaceSession, computes the preview and face
 * rectangles, starts the preview and the frame thread, and can begin a capture that a timer
 * bounds. Most results go into shared session fields that FrameProcessThread, the strategies and
 * DataUploadTask read later. session.stopped is checked before opening and again before
 * startPreview, so a stop request leaves the camera unstarted. Any exception is reported with code
 * 2 and ends the session with -5.
 */
package com.baidu.sofire.face.task;

import android.graphics.Point;
import android.hardware.Camera;
import android.util.Pair;

import com.baidu.sofire.ac.FH;
import com.baidu.sofire.face.camera.CameraUtil;
import com.baidu.sofire.face.util.FaceReporter;

import java.util.Timer;

public class CameraPreviewStarter implements Runnable {
    public FaceSession session;
    
    public CameraPreviewStarter(FaceSession session) {
        this.session = session;
    }
    
    public void run() {
        try {
            if (this.session.stopped) {
                return;
            }
            // The camera and its parameters are reused from an earlier run and are fetched only
            // when null.
            if (this.session.previewCamera == null) {
                if (this.session.stopped) {
                    return;
                }
                this.session.previewCamera = FaceSession.openCamera(this.session, true);
            }
            Camera mPreviewCamera = this.session.previewCamera;
            if (mPreviewCamera == null) {
                return;
            }
            if (this.session.previewParameters == null) {
                this.session.previewParameters = mPreviewCamera.getParameters();
            }
            // Preview is stopped and marked as not previewing before the parameters are rewritten;
            // it restarts near the end.
            mPreviewCamera.stopPreview();
            FaceSession.setPreviewing(this.session, false);
            // Uses the same picture format code that CameraSetupTask sets for the capture camera.
            this.session.previewParameters.setPictureFormat(256);
            int cameraRotation = FaceSession.getCameraRotation(this.session, this.session.context);
            // A display orientation failure is ignored; the rotation still goes into the
            // parameters and the shared previewRotation.
            try {
                mPreviewCamera.setDisplayOrientation(cameraRotation);
            } catch (Throwable e) {
            }
            this.session.previewParameters.set("rotation", cameraRotation);
            this.session.previewRotation.set(cameraRotation);

            Point point = CameraUtil.getBestPreviewSize(this.session.previewParameters,
                this.session.requestedWidth, this.session.requestedHeight);
            this.session.previewWidth = point.x;
            this.session.previewHeight = point.y;
            
            if (this.session.livenessMode) {
                if (this.session.livenessStrategy != null) {
                    this.session.livenessStrategy.setPreviewDegree(
                        this.session.previewRotation.get());
                }
            } else {
                if (this.session.detectStrategy != null) {
                    this.session.detectStrategy.setPreviewDegree(
                        this.session.previewRotation.get());
                }
            }
            
            // Width and height are swapped here: the right edge is previewHeight and the bottom is
            // previewWidth.
            this.session.previewRect.set(
                0, 0, 
                this.session.previewHeight, this.session.previewWidth);

            // 人脸框以预览中心略偏上的位置为中心
            float previewWidth = this.session.displayWidth / 2;
            // Example with displayWidth 1080 and a 640x480 preview (previewWidth 640,
            // previewHeight 480): offsetLeft = 540 - 540*0.33 = 361.8, faceStartX = 240,
            // faceStartY = 320 - 32 = 288, halfWidth = min(240, 361.8) = 240, offsetTop = 240 + 48
            // = 288, so faceRect is (0, 0, 480, 576).
            float previewLft = 0.33f;
            float previewLiftBot = 0.1f;
            float previewHeight = 0.2f;
            float offsetTop;
            float offsetLeft = previewWidth - previewWidth * previewLft;
            float faceStartX = this.session.previewHeight / 2;
            float faceStartY = this.session.previewWidth / 2 - 
                previewLiftBot * (this.session.previewWidth / 2);
            float halfWidth;
            // halfWidth is capped by both the half preview height and the shrunken half display
            // width.
            if (faceStartX > offsetLeft) {
                halfWidth = offsetLeft;
            } else {
                halfWidth = faceStartX;
            }
            offsetTop = halfWidth + halfWidth * previewHeight;
            this.session.faceRect.set((int) (faceStartX - halfWidth),
                (int) (faceStartY - offsetTop), (int) (faceStartX + halfWidth),
                (int) (faceStartY + offsetTop));

            this.session.previewParameters.setPreviewSize(this.session.previewWidth,
                this.session.previewHeight);

            this.session.previewCamera.setParameters(this.session.previewParameters);
            
            if (this.session.callback != null) {
                this.session.callback.onConfigCamera(
                    this.session.previewCamera,
                    this.session.previewRect, this.session.faceRect, this.session.previewRotation);
            }
            
            // The size is read back from the parameters after setParameters and onConfigCamera, so
            // later readers see the stored size rather than the requested best size.
            this.session.previewWidth = this.session.previewParameters.getPreviewSize().width;
            this.session.previewHeight = this.session.previewParameters.getPreviewSize().height;

            this.session.previewCamera.setErrorCallback(
                this.session);
            // The texture and the session's listener are attached only when the view is already
            // available; otherwise preview starts here without a texture.
            if (this.session.textureView != null && this.session.textureView.isAvailable()) {
                try {
                    if (this.session.textureView != null) {
                        this.session.textureView
                                .setSurfaceTextureListener(
                                    this.session);
                    }
                } catch (Throwable e) {
                }

                this.session.previewCamera.setPreviewTexture(this.session.textureView.getSurfaceTexture());
            }
            
            if (this.session.stopped) {
                return;
            }
            
            this.session.previewCamera.startPreview();
            FaceSession.setPreviewing(this.session, true);
            // Clears any frame count left from an earlier preview before a new FrameProcessThread
            // starts consuming it.
            if (this.session.pendingFrames > 0) {
                this.session.pendingFrames = 0;
            }
            this.session.frameThread = new FrameProcessThread(this.session);
            this.session.frameThread.start();
            // With capture enabled, CameraRestartTimer ends it after 20 seconds; the Timer is
            // created once and reused.
            if (this.session.captureEnabled) {
                
                FaceSession.beginCapture(this.session);
                if (this.session.captureTimer == null) {
                    this.session.captureTimer = new Timer();
                }
                this.session.captureTimer.schedule(
                    new CameraRestartTimer(this),
                    20 * 1000);
            }
            
            Pair pair = FH.callSync(1, "",
                    new Class[] { String.class }, this.session.sessionId);
                    
            // A zero status sets ecrcReady, which DataUploadTask checks before its own call and
            // then resets.
            if (pair != null && (Integer) pair.first == 0) {
                this.session.ecrcReady = true;
            }
            
        } catch (Throwable e) {
            FaceReporter.reportError(
                this.session.context, this.session.sessionId, 2, e);
            this.session.finish(-5);
        }
    }
    
}

/*
 * Configures and starts preview on the session's capture camera, the one held in cameraDevice. It
 * reuses an already open camera and cached parameters, sets the picture format and orientation,
 * applies a preview size chosen by CameraUtil from the view size, and wires a
 * CameraCallbackHandler for frames and errors. If no camera opens or any step throws, it sets the
 * capture-done flag to true and signals capture, the same end step CameraCallbackHandler takes on
 * a camera error; thrown failures are also reported with code 5.
 */
package com.baidu.sofire.face.task;

import android.graphics.Point;

import com.baidu.sofire.face.camera.CameraUtil;
import com.baidu.sofire.face.common.FaceReporter;

public class CameraOpener implements Runnable {
    public ModelCacheManager session;

    public CameraOpener(ModelCacheManager session) {
        this.session = session;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            // A stop requested before this task runs skips all camera work.
            if (this.session.stopped) {
                return;
            }
            // Clears the done flag for a new capture round; the null-camera path and the catch
            // below set it back to true.
            ModelCacheManager.setCaptureDone(this.session, false);
            if (this.session.surfaceHolder != null) {
                // The session itself is registered as a SurfaceHolder callback, so it must
                // implement SurfaceHolder.Callback.
                this.session.surfaceHolder.addCallback(this.session);
            }
            // openCamera with false gives the capture camera; PreviewStarter passes true for its
            // separate previewCamera.
            if (this.session.cameraDevice == null) {
                this.session.cameraDevice = ModelCacheManager.openCamera(this.session, false);
            }
            if (this.session.cameraDevice == null) {
                ModelCacheManager.setCaptureDone(this.session, true);
                ModelCacheManager.signalCapture(this.session);
                return;
            }
            if (this.session.cameraParams2 == null) {
                this.session.cameraParams2 = this.session.cameraDevice.getParameters();
            }
            this.session.cameraDevice.stopPreview();
            // 256 is ImageFormat.JPEG.
            this.session.cameraParams2.setPictureFormat(256);
            int degree = ModelCacheManager.getDisplayOrientation(this.session, this.session.context);
            this.session.cameraDevice.setDisplayOrientation(degree);
            // The same degree goes to the display, the parameters' rotation key and the shared
            // rotation holder, so all three agree.
            this.session.cameraParams2.set("rotation", degree);
            this.session.rotation.set(degree);
            Point point = CameraUtil.getPreviewSize(this.session.cameraParams2, new Point(this.session.viewWidth, this.session.viewHeight));
            this.session.previewWidth = point.x;
            this.session.previewHeight = point.y;
            this.session.cameraParams2.setPreviewSize(this.session.previewWidth, this.session.previewHeight);
            this.session.cameraDevice.setParameters(this.session.cameraParams2);
            this.session.cameraDevice.setPreviewDisplay(this.session.surfaceHolder);
            CameraCallbackHandler handler = new CameraCallbackHandler(this.session);
            this.session.cameraDevice.setErrorCallback(handler);
            this.session.cameraDevice.setPreviewCallback(handler);
            // A stop that arrived during configuration prevents startPreview, leaving the camera
            // configured but not previewing.
            if (this.session.stopped) {
                return;
            }
            this.session.cameraDevice.startPreview();
        } catch (Throwable e) {
            ModelCacheManager.setCaptureDone(this.session, true);
            ModelCacheManager.signalCapture(this.session);
            this.session.refresh();
            FaceReporter.reportError(this.session.context, this.session.reportId, 5, e);
        }
    }
}

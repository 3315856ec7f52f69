/*
 * Opens and configures the preview camera, held in previewCamera and separate from CameraOpener's
 * capture camera, and starts preview for face collection. It sets JPEG pictures and the display
 * orientation, chooses a preview size from the view size, derives the preview rectangle and a face
 * guide rectangle, and hands camera and rectangles to the app callback. The rotation goes to the
 * liveness or detect strategy according to the liveness flag, and the session itself receives
 * frames and errors. After preview starts, a synchronous call returning code 0 sets started, which
 * DataBuildTask later checks; any exception reports code 2 and finishes with -5.
 */
package com.baidu.sofire.face.task;

import android.graphics.Point;
import android.util.Pair;

import com.baidu.sofire.ac.FH;
import com.baidu.sofire.face.camera.CameraUtil;
import com.baidu.sofire.face.common.FaceReporter;

public class PreviewStarter implements Runnable {
    public ModelCacheManager session;

    public PreviewStarter(ModelCacheManager session) {
        this.session = session;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            if (this.session.stopped) {
                return;
            }
            if (this.session.surfaceHolder != null) {
                this.session.surfaceHolder.addCallback(this.session);
            }
            if (this.session.previewCamera == null && !this.session.stopped) {
                this.session.previewCamera = ModelCacheManager.openCamera(this.session, true);
            }
            // If no preview camera could be opened, the task returns here.
            if (this.session.previewCamera == null) {
                return;
            }
            if (this.session.cameraParams == null) {
                this.session.cameraParams = this.session.previewCamera.getParameters();
            }
            this.session.previewCamera.stopPreview();
            // Previewing is marked false while parameters change and set to true only after
            // startPreview returns.
            ModelCacheManager.setPreviewing(this.session, false);
            this.session.cameraParams.setPictureFormat(256);
            int degree = ModelCacheManager.getDisplayOrientation(this.session, this.session.context);
            try {
                // A failure to set the display orientation is ignored; the degree is still written
                // to the parameters and the rotation holder.
                this.session.previewCamera.setDisplayOrientation(degree);
            } catch (Throwable th) {
            }
            this.session.cameraParams.set("rotation", degree);
            this.session.rotation.set(degree);
            Point point = CameraUtil.getPreviewSize(this.session.cameraParams, new Point(this.session.viewWidth, this.session.viewHeight));
            this.session.previewWidth = point.x;
            this.session.previewHeight = point.y;
            // previewRect swaps the axes: it is previewHeight wide and previewWidth tall, and the
            // face rectangle below uses the same swapped axes.
            this.session.previewRect.set(0, 0, this.session.previewHeight, this.session.previewWidth);
            // Face guide rectangle, centred horizontally and slightly above the vertical middle
            float x = (float) (this.session.previewHeight / 2);
            // r is 67% of half the view width; both halves use integer division before the
            // conversion to float.
            float r = ((float) (this.session.viewWidth / 2)) - (((float) (this.session.viewWidth / 2)) * 0.33f);
            float y = ((float) (this.session.previewWidth / 2)) - (((float) (this.session.previewWidth / 2)) * 0.1f);
            // Capping r at x keeps the left edge at 0 or more and the right edge within
            // previewHeight.
            if (x <= r) {
                r = x;
            }
            // Width is 2r and height 2.4r, r plus 20% above and below y. Example: viewWidth 1080
            // and a 1280x720 preview give x 360, r 361.8 capped to 360, y 576, so faceRect is (0,
            // 144, 720, 1008).
            this.session.faceRect.set((int) (x - r), (int) (y - ((r * 0.2f) + r)), (int) (x + r), (int) (y + ((r * 0.2f) + r)));
            this.session.cameraParams.setPreviewSize(this.session.previewWidth, this.session.previewHeight);
            this.session.previewCamera.setParameters(this.session.cameraParams);
            if (this.session.callback != null) {
                this.session.callback.onConfigCamera(this.session.previewCamera, this.session.previewRect, this.session.faceRect, this.session.rotation);
            }
            if (this.session.liveness) {
                if (this.session.livenessStrategy != null) {
                    this.session.livenessStrategy.setPreviewDegree(this.session.rotation.get());
                }
            } else if (this.session.detectStrategy != null) {
                this.session.detectStrategy.setPreviewDegree(this.session.rotation.get());
            }
            this.session.previewWidth = this.session.cameraParams.getPreviewSize().width;
            this.session.previewHeight = this.session.cameraParams.getPreviewSize().height;
            this.session.previewCamera.setPreviewDisplay(this.session.surfaceHolder);
            // The session itself is the error and preview callback here, unlike CameraOpener,
            // which uses a CameraCallbackHandler.
            this.session.previewCamera.setErrorCallback(this.session);
            this.session.previewCamera.setPreviewCallback(this.session);
            // A stop during configuration leaves preview unstarted and previewing false.
            if (this.session.stopped) {
                return;
            }
            this.session.previewCamera.startPreview();
            ModelCacheManager.setPreviewing(this.session, true);
            // Only a reply with code 0 sets started, which decides whether DataBuildTask makes its
            // own synchronous call.
            Pair pair = FH.callSync(1, "", new Class[]{String.class}, this.session.reportId);
            if (pair != null && ((Integer) pair.first).intValue() == 0) {
                this.session.started = true;
            }
        } catch (Throwable e) {
            FaceReporter.reportError(this.session.context, this.session.reportId, 2, e);
            // Any exception is reported with code 2 and finishes with -5.
            this.session.finish(-5);
        }
    }
}

/*
 * Tears down the capture camera: clears the active flag, detaches callbacks, stops preview,
 * releases the device through CameraHelper and nulls cameraDevice, so CameraOpener will open a new
 * one next time. It also unregisters the session as a SurfaceHolder callback and swallows every
 * error, so release never throws.
 */
package com.baidu.sofire.face.task;

public class CameraReleaser implements Runnable {
    public ModelCacheManager session;

    public CameraReleaser(ModelCacheManager session) {
        this.session = session;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            ModelCacheManager.setCaptureActive(this.session, false);
            if (this.session.cameraDevice != null) {
                // Failures while detaching or stopping are ignored so that the release below still
                // happens.
                try {
                    this.session.cameraDevice.setErrorCallback(null);
                    this.session.cameraDevice.setPreviewCallback(null);
                    this.session.cameraDevice.stopPreview();
                } catch (Throwable th) {
                }
                CameraHelper.release(this.session.cameraDevice);
                this.session.cameraDevice = null;
            }
            if (this.session.surfaceHolder != null) {
                this.session.surfaceHolder.removeCallback(this.session);
            }
        } catch (Throwable th2) {
        }
    }
}

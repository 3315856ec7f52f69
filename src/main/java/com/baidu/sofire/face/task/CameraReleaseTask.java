/*
 * Tears down the capture camera: it marks capture as not running and clears the error and preview
 * callbacks before stopping preview, so no more frames reach CameraCallback. It then releases the
 * camera even if stopping threw, and nulls the field so CameraSetupTask opens a fresh one. Finally
 * it detaches the session as texture listener.
 */
package com.baidu.sofire.face.task;

public class CameraReleaseTask implements Runnable {
    public FaceSession session;
    
    public CameraReleaseTask(FaceSession session) {
        this.session = session;
    }
    
    public void run() {
        
        try {
            FaceSession.setCaptureRunning(this.session, false);

            if (this.session.captureCamera != null) {
                try {
                    this.session.captureCamera.setErrorCallback(null);
                    this.session.captureCamera.setPreviewCallback(null);
                    this.session.captureCamera.stopPreview();
    
                } catch (Throwable e) {
                } finally {
                    CameraHelper.release(this.session.captureCamera);
                    this.session.captureCamera = null;
                }
            }
            
            if (this.session.textureView != null) {
                this.session.textureView
                    .setSurfaceTextureListener(null);
            }
        } catch (Throwable e) {
        }
    }
    
}

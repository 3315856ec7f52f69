/*
 * Receives camera errors and preview frames for the capture camera that CameraOpener configures,
 * and stores each frame in the session. Every path ends by calling refresh and then signalCapture
 * on the session, whether a frame arrived, the camera reported an error, or storing the frame
 * threw.
 */
package com.baidu.sofire.face.task;

import android.hardware.Camera;

public class CameraCallbackHandler implements Camera.ErrorCallback, Camera.PreviewCallback {
    public ModelCacheManager session;

    public CameraCallbackHandler(ModelCacheManager session) {
        this.session = session;
    }

    @Override // android.hardware.Camera.ErrorCallback
    public void onError(int error, Camera c) {
        // An error counts as the end of capture: the done flag is set to true before refresh and
        // signal, the same order CameraOpener uses when no camera can be opened.
        ModelCacheManager.setCaptureDone(this.session, true);
        this.session.refresh();
        ModelCacheManager.signalCapture(this.session);
    }

    @Override // android.hardware.Camera.PreviewCallback
    public void onPreviewFrame(byte[] data, Camera camera) {
        try {
            // frameType picks the slot: 1 stores into frameA, 2 into frameB, and any other value
            // drops the frame but still refreshes and signals.
            switch (this.session.frameType) {
                case 1:
                    this.session.frameA = data;
                    break;
                case 2:
                    this.session.frameB = data;
                    break;
            }
            this.session.refresh();
            ModelCacheManager.signalCapture(this.session);
        } catch (Throwable th) {
            // The catch repeats the same two steps, so a failed store ends exactly like a
            // successful one.
            this.session.refresh();
            ModelCacheManager.signalCapture(this.session);
        }
    }
}

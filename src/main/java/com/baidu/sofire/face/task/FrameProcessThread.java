/*
 * Worker thread started by CameraPreviewStarter that feeds frame bitmaps to the liveness strategy.
 * It loops while running, handles a frame only when pendingFrames is positive, and exits once the
 * session is collected or running is cleared.
 */
package com.baidu.sofire.face.task;

import com.baidu.pass.face.platform.FaceSDKManager;

public class FrameProcessThread extends Thread {
    public FaceSession session;
    /**
     * Volatile, so setRunning from another thread stops the loop at its next check.
     */
    public volatile boolean running = true;
    
    public FrameProcessThread(FaceSession session) {
        this.session = session;
    }

    public static boolean setRunning(FrameProcessThread thread, boolean running) {
        thread.running = running;
        return running;
    }

    public void run() {
        while (this.running) {
            if (this.session.pendingFrames > 0) {
                if (this.session.collected) {
                    break;
                }
                if (!this.running) {
                    break;
                }
                if (this.session.frameBitmap == null) {
                    continue;
                }
                if (this.session.livenessStrategy == null) {
                    continue;
                }
                // Scales to the preview size, passing previewHeight before previewWidth, before
                // the strategy sees the bitmap.
                this.session.frameBitmap = FaceSDKManager
                    .getInstance().scaleImage(
                        this.session.frameBitmap,
                        this.session.previewHeight,
                        this.session.previewWidth);
                this.session.livenessStrategy.livenessStrategy(this.session.frameBitmap);
                // The scaled bitmap is recycled unless it is the session's retainedBitmap, which
                // must stay usable.
                if (this.session.frameBitmap != this.session.retainedBitmap) {
                    this.session.frameBitmap.recycle();
                }
                this.session.pendingFrames--;
            }
        }
    }
}

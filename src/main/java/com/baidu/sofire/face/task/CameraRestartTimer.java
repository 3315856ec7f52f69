/*
 * Timer task scheduled by CameraPreviewStarter that ends the session's capture 20 seconds after it
 * began.
 */
package com.baidu.sofire.face.task;

import java.util.TimerTask;

public class CameraRestartTimer extends TimerTask {
    public CameraPreviewStarter task;
    
    public CameraRestartTimer(CameraPreviewStarter task) {
        this.task = task;
    }
    
    public void run() {
        FaceSession.endCapture(this.task.session);
    }
    
}

/*
 * Carries the device-check outcome computed in StartTask to the UI thread, where it is passed to
 * onDeviceCheckResult when a callback is set; 1 lets the session continue, -1 ends it with -3.
 */
package com.baidu.sofire.face.task;

import com.baidu.sofire.face.api.FaceProcessCallback;

public class DeviceCheckNotifier implements Runnable {
    public StartTask task;
    public int result;

    public DeviceCheckNotifier(StartTask task, int result) {
        this.task = task;
        this.result = result;
    }

    @Override // java.lang.Runnable
    public void run() {
        FaceProcessCallback callback = this.task.session.callback;
        if (callback != null) {
            callback.onDeviceCheckResult(this.result);
        }
    }
}

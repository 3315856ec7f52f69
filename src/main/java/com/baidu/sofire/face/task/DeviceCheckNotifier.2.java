package com.baidu.sofire.face.task;

public class DeviceCheckNotifier implements Runnable {
    public StartTask task;
    public int result;
    
    public DeviceCheckNotifier(StartTask task, int result) {
        this.task = task;
        this.result = result;
    }
    
    public void run() {
        if (this.task.session.callback != null) {
            this.task.session.callback.onDeviceCheckResult(this.result);
        }
    }
    
}

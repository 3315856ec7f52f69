package com.baidu.sofire.face.task;

public class BeginNotifier implements Runnable {
    public StartTask task;
    
    public BeginNotifier(StartTask task) {
        this.task = task;
    }
    
    public void run() {
        if (this.task.session.callback != null) {
            this.task.session.callback.onBegin();
        }
    }
    
}

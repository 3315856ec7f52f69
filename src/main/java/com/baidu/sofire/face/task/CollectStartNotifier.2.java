package com.baidu.sofire.face.task;

public class CollectStartNotifier implements Runnable {
    public StartTask task;
    
    public CollectStartNotifier(StartTask task) {
        this.task = task;
    }
    
    public void run() {
        if (this.task.session.callback != null) {
            this.task.session.callback.onBeginCollectFaceInfo();
        }
    }
    
}

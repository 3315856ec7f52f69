/*
 * Posted to the UI thread by StartTask, it calls onBegin on the session's callback when one is
 * set, marking the start of the face process.
 */
package com.baidu.sofire.face.task;

import com.baidu.sofire.face.api.FaceProcessCallback;

public class BeginNotifier implements Runnable {
    public StartTask task;

    public BeginNotifier(StartTask task) {
        this.task = task;
    }

    @Override // java.lang.Runnable
    public void run() {
        FaceProcessCallback callback = this.task.session.callback;
        if (callback != null) {
            callback.onBegin();
        }
    }
}

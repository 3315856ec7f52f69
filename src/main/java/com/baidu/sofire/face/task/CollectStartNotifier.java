/*
 * Posted to the UI thread by StartTask just before collection starts, it calls
 * onBeginCollectFaceInfo on the session callback when one is set.
 */
package com.baidu.sofire.face.task;

import com.baidu.sofire.face.api.FaceProcessCallback;

public class CollectStartNotifier implements Runnable {
    public StartTask task;

    public CollectStartNotifier(StartTask task) {
        this.task = task;
    }

    @Override // java.lang.Runnable
    public void run() {
        FaceProcessCallback callback = this.task.session.callback;
        if (callback != null) {
            callback.onBeginCollectFaceInfo();
        }
    }
}

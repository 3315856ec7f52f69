/*
 * Posted to the UI thread by DataUploadTask to tell the session callback, if still set, that data
 * building has begun.
 */
package com.baidu.sofire.face.task;

public class BuildDataNotifier implements Runnable {
    public DataUploadTask task;
    
    public BuildDataNotifier(DataUploadTask task) {
        this.task = task;
    }
    
    public void run() {
        if (this.task.session.callback != null) {
            this.task.session.callback.onBeginBuildData();
        }
    }
}

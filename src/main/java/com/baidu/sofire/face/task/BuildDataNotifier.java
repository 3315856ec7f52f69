/*
 * Posted to the UI thread by DataBuildTask before the result is built, it calls onBeginBuildData
 * on the session callback when one exists.
 */
package com.baidu.sofire.face.task;

public class BuildDataNotifier implements Runnable {
    public DataBuildTask task;

    public BuildDataNotifier(DataBuildTask task) {
        this.task = task;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.task.session.callback != null) {
            this.task.session.callback.onBeginBuildData();
        }
    }
}

/*
 * Runnable that carries a share request to the main thread; ShareManager posts it when startShare
 * is called elsewhere, and run performs the start under the task id already returned to the
 * caller.
 */
package app.share.task;

import android.app.Activity;

public final class ShareStartTask implements Runnable {
    public Activity activity;
    public ShareCallback callback;
    public String key;
    public String taskId;

    public ShareStartTask(Activity activity, String shareKey, ShareCallback shareCallback, String taskId) {
        this.activity = activity;
        this.key = shareKey;
        this.callback = shareCallback;
        this.taskId = taskId;
    }

    @Override
    public void run() {
        ShareManager.startShareSync(this.activity, this.key, this.callback, this.taskId);
    }
}

/*
 * Starts, cancels and updates shares through a ShareProvider, keeping provider calls on the main
 * thread. startShare returns a fresh task id at once and runs the start directly or posts it to
 * the main looper; the provider's share id is then stored under that task id. cancel and
 * updateProgress take the task id and translate it through the shared map before calling the
 * provider.
 */
package app.share.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import provider.ShareProviderFactory;

public class ShareManager {
    /**
     * Maps task ids from startShare to the share ids the provider returned; an entry is added only
     * when the share id is non-empty and is removed on cancel.
     */
    public static Map pendingTasks = new HashMap();

    /**
     * Posting from another thread queues the cancel on the main looper behind any start that
     * startShare posted earlier, so that start has already stored its entry when the cancel runs.
     */
    public static void cancelAsync(String shareKey) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new ShareCancelTask(shareKey));
        } else {
            cancelSync(shareKey);
        }
    }

    public static ShareProvider getProvider() {
        return ShareProviderFactory.create();
    }

    public static void cancelSync(String key) {
        // remove makes a repeated cancel for the same key do nothing; an unknown key yields null,
        // which TextUtils.isEmpty treats as empty.
        String shareId = (String) pendingTasks.remove(key);
        if (!TextUtils.isEmpty(shareId)) {
            getProvider().cancel(shareId);
        }
    }

    public static void startShareSync(Activity activity, String shareKey, ShareCallback shareCallback, String taskId) {
        String shareId = getProvider().startShare(activity, shareKey, shareCallback);
        // With an empty or null share id nothing is stored, so later cancel and updateProgress
        // calls for this task do nothing.
        if (!TextUtils.isEmpty(shareId)) {
            pendingTasks.put(taskId, shareId);
        }
    }

    public static String startShare(Activity activity, String shareKey, ShareCallback shareCallback) {
        // Created here so it can be returned at once, even when the start itself runs later on the
        // main thread.
        String taskId = UUID.randomUUID().toString();
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new ShareStartTask(activity, shareKey, shareCallback, taskId));
        } else {
            startShareSync(activity, shareKey, shareCallback, taskId);
        }
        return taskId;
    }

    public static void updateProgress(String key, String progressText, int progressValue) {
        // key is a task id from startShare; ids with no stored entry send nothing.
        String actualKey = (String) pendingTasks.get(key);
        if (!TextUtils.isEmpty(actualKey)) {
            getProvider().updateProgress(actualKey, progressText, progressValue);
        }
    }
}

/*
 * Contract for the component that performs shares: the id startShare returns is what ShareManager
 * later passes back to cancel and updateProgress.
 */
package app.share.task;

import android.app.Activity;

public interface ShareProvider {

    void cancel(String shareKey);

    String startShare(Activity activity, String metadata, ShareCallback callback);

    void updateProgress(String gid, String message, int percentage);
}

/*
 * Contract for deciding whether sharing to a ShareTarget is allowed; DEFAULT is ShareCheckerImpl.
 */
package app.share.bridge;

import android.content.Context;

import com.baidu.searchbox.socialshare.ShareTarget;

public interface ShareChecker {
    ShareChecker DEFAULT = new ShareCheckerImpl();

    boolean canShare(Context context, String name, String className, ShareTarget target);
}

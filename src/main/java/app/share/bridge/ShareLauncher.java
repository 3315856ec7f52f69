/*
 * Contract for launching a share with a title, content, link, image URL and a ShareCallback;
 * DEFAULT is ShareLauncherImpl.
 */
package app.share.bridge;

import android.content.Context;

import com.baidu.searchbox.socialshare.ShareCallback;

public interface ShareLauncher {
    ShareLauncher DEFAULT = new ShareLauncherImpl();

    void launch(Context context, String title, String content, String url, String imageUrl, ShareCallback callback);
}

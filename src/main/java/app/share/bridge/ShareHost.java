/*
 * Contract for a share session, with methods to set a listener, a bitmap and text, to start with a
 * Context and to query isDone; DEFAULT is ShareHostImpl.
 */
package app.share.bridge;

import android.content.Context;
import android.graphics.Bitmap;

import com.baidu.searchbox.socialshare.ShareListener;

public interface ShareHost {
    ShareHost DEFAULT = new ShareHostImpl();

    void setListener(ShareListener listener);

    void setBitmap(Bitmap bitmap);

    void start(Context context);

    void setText(String text);

    boolean isDone();
}

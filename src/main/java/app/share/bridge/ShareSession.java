package app.share.bridge;

import android.content.Context;
import android.graphics.Bitmap;

import com.baidu.searchbox.socialshare.ChatChunk;

/**
 * 分享会话例如以下操作：
 * 1. 设置回调
 * 2. 设置缩略图
 * 3. 开始分享
 */
public interface ShareSession {
    /**
     * Fallback for ShareSessionHolder. Without an interceptor, isSupported is false, and the
     * setters and startShare have no effect.
     */
    ShareSession DEFAULT = new ShareSessionImpl();

    /**
     * 设置分享时处理逻辑回调
     *
     * @param chatChunk 回调
     */
    void setCallback(ChatChunk chatChunk);

    /**
     * 设置个性化的缩略图
     *
     * @param thumbnail 缩略图
     */
    void setThumbnail(Bitmap thumbnail);

    /**
     *   开始分享
     * @param activity Activity
     */
    void startShare(Context activity);

    /**
     * 分享的url
     *
     * @param url url
     */
    void setUrl(String url);

    /**
     * 是否支持分享
     * @return 是否支持
     */
    boolean isSupported();
}

package app.share.bridge;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 图片分享加载器（分享用）
 */
public interface ShareImageLoader {
    /**
     * Fallback used by ShareImageLoaderHolder.getInstance. Without an interceptor, its loadBitmap
     * returns null and its other methods do nothing.
     */
    ShareImageLoader DEFAULT = new ShareImageLoaderImpl();

    /**
     * 显示 toast
     *
     * @param toast toast
     */
    void showToast(String toast);

    /**
     * 加载图片
     *
     * @param imageUrl  地址
     * @param maxLength 最大边
     * @return Bitmap 对象
     */
    Bitmap loadBitmap(String imageUrl, final int maxLength);

    /**
     * 分享图片
     *
     * @param context           Context
     * @param mimeType          图片类型
     * @param hasExtendShareCmd 是否有扩展shareCmd
     * @param shareCmdTitle     分享标题
     */
    void shareImage(Context context, String mimeType, final boolean hasExtendShareCmd, String shareCmdTitle);
}

package app.share.bridge;

import android.graphics.Bitmap;

/**
 * 大图处理
 */
public interface BitmapHandler {
    /**
     * Fallback for BitmapHandlerHolder. Unless intercepted, it reports not ready.
     */
    BitmapHandler DEFAULT = new BitmapHandlerImpl();

    /**
     * 大图是否已经存在 ready to share
     *
     * @return 是否就绪
     */
    boolean isReady();

    /**
     * 传递大图 bitmap
     *
     * @param bitmap bitmap
     */
    void setBitmap(Bitmap bitmap);
}

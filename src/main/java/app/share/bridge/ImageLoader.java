/*
 * Image loading contract for prefetching, loading a sized bitmap and displaying by key; DEFAULT is
 * ImageLoaderImpl, ImageLoaderHolder's fallback.
 */
package app.share.bridge;

import android.content.Context;
import android.graphics.Bitmap;

public interface ImageLoader {
    ImageLoader DEFAULT = new ImageLoaderImpl();

    void prefetch(String url);

    Bitmap loadBitmap(String url, int size);

    void display(Context context, String key, boolean enabled, String url);
}

/*
 * Bitmap callback contract; DEFAULT is a BitmapCallbackImpl, which BitmapCallbackHolder falls back
 * to.
 */
package app.share.bridge;

import android.graphics.Bitmap;

public interface BitmapCallback {
    BitmapCallback DEFAULT = new BitmapCallbackImpl();

    boolean isReady();

    void onBitmap(Bitmap bitmap);
}

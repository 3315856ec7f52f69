/*
 * Stand-in for the host picture component's photo source: the decoded bitmap the large-photo view
 * shows, and whether it takes the small- or large-image path.
 */
package picture;

import android.graphics.Bitmap;

public final class PhotoSource {
    private final Bitmap bitmap;
    private boolean large;

    private PhotoSource(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static PhotoSource fromBitmap(Bitmap bitmap) {
        return new PhotoSource(bitmap);
    }

    public PhotoSource forSmallImage() {
        large = false;
        return this;
    }

    public PhotoSource forLargeImage() {
        large = true;
        return this;
    }

    public boolean isLarge() {
        return large;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}

/*
 * Reads a picture's width and height from its file header without building a bitmap.
 */
package landingutil

import android.graphics.BitmapFactory
import android.util.Size

/** Reads picture sizes without decoding the pixels. */
object ImageSizeUtils {
    /** The size of the picture at [path]; 0 x 0 when it cannot be read. */
    @JvmStatic
    fun decodeSize(path: String): Size {
        // inJustDecodeBounds makes decodeFile fill in only outWidth and outHeight and return no
        // bitmap.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        // A failed read leaves the sizes at -1, which are clamped here to 0.
        return Size(maxOf(options.outWidth, 0), maxOf(options.outHeight, 0))
    }
}

/*
 * Holds one process-wide map of decoded bitmaps by key. get always returns that same instance and
 * clear empties it.
 */
package imagecache

import android.graphics.Bitmap

/** Images the chat page decoded for the current conversation, dropped when the page closes. */
class ImageCache private constructor() {
    private val images = HashMap<String, Bitmap>()

    fun clear() = images.clear()

    companion object {
        private val INSTANCE = ImageCache()

        @JvmStatic
        fun get(): ImageCache = INSTANCE
    }
}

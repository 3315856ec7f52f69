/*
 * Gives a TextView a text shadow so it stays readable over video.
 */
package style

import android.widget.TextView

/** The player's text style over a video: a soft dark shadow keeps light text readable on any frame. */
object TextStyler {
    @JvmStatic
    fun applyStyle(view: TextView) {
        // Blur radius 3 px, no horizontal offset and 1 px down; any shadow set earlier is
        // replaced.
        view.setShadowLayer(3f, 0f, 1f, 0x80000000.toInt())
    }
}

/*
 * Clearing the controller detaches the current request and image, so the hierarchy's placeholder
 * shows again.
 */
package imageutil

import com.facebook.drawee.view.SimpleDraweeView

/**
 * Helpers for the app's image views.
 */
object ImageViewUtils {
    /**
     * Drops the image the view shows and its request, so a new one starts from the placeholder.
     */
    @JvmStatic
    fun reset(view: SimpleDraweeView) {
        view.controller = null
    }
}

/*
 * Resizes a view to a square by rewriting its existing layout params.
 */
package dc

import android.view.View

/** Sizes views from the code. */
object ViewBinder {
    /** Makes [view] a [size] by [size] pixel square. */
    @JvmStatic
    fun applyDimension(view: View, size: Int) {
        // A view that has no layout params is left unchanged.
        val params = view.layoutParams ?: return
        params.width = size
        params.height = size
        view.layoutParams = params
    }
}

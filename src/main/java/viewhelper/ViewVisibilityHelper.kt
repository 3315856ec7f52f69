/*
 * Builds FrameLayout.LayoutParams that keep the design frame's aspect ratio from one given side
 * and replaces the view's params with them; a null gravity becomes -1, FrameLayout's unspecified
 * gravity.
 */
package viewhelper

import android.view.View
import android.widget.FrameLayout

/**
 * Lays a view out in a frame of its container at the proportions of a design frame
 * ([designWidth] x [designHeight]), placed by [gravity].
 */
object ViewVisibilityHelper {
    /** The view is [height] tall, and as wide as the design frame's proportions make it. */
    @JvmStatic
    fun dispatchLayoutChanged(view: View, designWidth: Int, designHeight: Int, height: Int, gravity: Int?) {
        // Multiplied as a Long so the product cannot overflow Int, then truncated: a 750x1334
        // design at height 2000 gives width 1124. A designHeight of 0 throws ArithmeticException.
        val width = (height.toLong() * designWidth / designHeight).toInt()
        view.layoutParams = FrameLayout.LayoutParams(width, height, gravity ?: -1)
    }

    /** The view is [width] wide, and as tall as the design frame's proportions make it. */
    @JvmStatic
    fun dispatchLayoutSettled(view: View, designWidth: Int, designHeight: Int, width: Int, gravity: Int?) {
        // The same rule in the other direction: a 750x1334 design at width 1080 gives height 1920;
        // designWidth must not be 0.
        val height = (width.toLong() * designHeight / designWidth).toInt()
        view.layoutParams = FrameLayout.LayoutParams(width, height, gravity ?: -1)
    }
}

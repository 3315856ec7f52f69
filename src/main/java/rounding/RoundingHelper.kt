/*
 * Shapes a view by installing an outline provider on it and turning on clipping to that outline.
 */
package rounding

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * Clips a view to rounded corners.
 */
object RoundingHelper {
    /**
     * Rounds [view]'s corners (pixels; the outline takes the largest of the four) inside [root].
     */
    @JvmStatic
    fun setRoundedCorners(root: View, view: View, topLeft: Int, topRight: Int, bottomRight: Int, bottomLeft: Int) {
        // An outline takes a single radius, so unequal corners collapse to the largest; for
        // example, 8, 16, 0, 4 rounds all four corners by 16.
        val radius = maxOf(topLeft, topRight, bottomRight, bottomLeft).toFloat()
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(v: View, outline: Outline) {
                // The size is read each time the outline is asked for, so the shape follows later
                // resizes.
                outline.setRoundRect(0, 0, v.width, v.height, radius)
            }
        }
        // Without this the outline would shape only the shadow, not the drawn content.
        view.clipToOutline = true
    }
}

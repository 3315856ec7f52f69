/*
 * The outline is computed from the view's size each time it is requested, so the corners follow a
 * later resize; clipToOutline makes the drawing follow the outline.
 */
package app.support

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * Clips the scanning light of an entrance button to the button's rounded shape.
 */
object ScanningViewHelper {
    @JvmStatic
    fun applyRoundCorner(view: View, radius: Int) {
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(v: View, outline: Outline) {
                outline.setRoundRect(0, 0, v.width, v.height, radius.toFloat())
            }
        }
        view.clipToOutline = true
    }
}

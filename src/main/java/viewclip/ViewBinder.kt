/*
 * Installs an outline provider that reads the view's size each time the outline is requested.
 * Clipping is switched on only for a positive radius, so a radius of 0 leaves the view unclipped.
 */
package viewclip

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * Clips a view to a rounded rectangle of the given corner radius (pixels).
 */
object ViewBinder {

    @JvmStatic
    fun bind(view: View, radius: Number) {
        val r = radius.toFloat()
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(v: View, outline: Outline) {
                outline.setRoundRect(0, 0, v.width, v.height, r)
            }
        }
        view.clipToOutline = r > 0f
    }
}

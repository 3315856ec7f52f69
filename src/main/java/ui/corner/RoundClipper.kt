/*
 * Clips a canvas to a width by height rounded rectangle. Every corner uses a radius read from a
 * dimension resource.
 */
package ui.corner

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF

class RoundClipper(val context: Context) {
    private val resources: Resources = context.resources
    /**
     * Always true, so the clip uses radius. A false value would give square corners.
     */
    private val rounded: Boolean = true
    var radius: Float = resources.getDimension(2131428900)

    private val bounds: RectF = RectF()
    private val clipPath: Path = Path()

    fun clipToBounds(canvas: Canvas, width: Int, height: Int) {
        val r = if (rounded) radius else 0f
        // Eight values, an x and y radius per corner, all equal. For example, a radius of 8f gives
        // circular 8-pixel corners.
        val radii = floatArrayOf(r, r, r, r, r, r, r, r)
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        clipPath.reset()
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW)
        // The clip persists until the canvas state is restored.
        canvas.clipPath(clipPath)
    }
}

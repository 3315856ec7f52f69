/*
 * Draws a white 1-pixel rounded-rectangle outline over a width by height area. Its corner radius
 * comes from the same dimension resource RoundClipper reads.
 */
package ui.corner

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF

class StrokeBorder(val context: Context) {
    private val resources: Resources = context.resources
    var defaultRadius: Float = resources.getDimension(2131428900)
    private val strokeColor: Int = Color.WHITE
    private val strokeWidth: Float = 1.0f

    private val strokePaint: Paint = Paint().apply {
        style = Paint.Style.STROKE
        color = strokeColor
        // Inside apply, the bare name strokeWidth means the Paint's own property, so the outer
        // field needs this@StrokeBorder.
        strokeWidth = this@StrokeBorder.strokeWidth
    }

    private val bounds: RectF = RectF()

    fun drawBorder(canvas: Canvas, width: Int, height: Int) {
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        // The stroke is centered on the edge, so half its width falls outside the bounds and may
        // be cut off by a clip.
        canvas.drawRoundRect(bounds, defaultRadius, defaultRadius, strokePaint)
    }
}

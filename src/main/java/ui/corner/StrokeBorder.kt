package ui.corner

import android.content.Context
import android.content.res.Resources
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
        // Qualified so it takes the class's 1.0f; a bare strokeWidth inside apply is the Paint's
        // own property.
        strokeWidth = this@StrokeBorder.strokeWidth
    }

    private val bounds: RectF = RectF()
}

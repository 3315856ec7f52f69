/*
 * Fills its whole bounds with a vertical LinearGradient built from the colors and positions
 * arrays. The shader runs from the top to the current height, so it is rebuilt both when setFields
 * changes the arrays and when the view's size changes. Until setFields is called, both colours are
 * 0 and positions is null.
 */
package com.baidu.xiaoyan.widget.gradient

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

/**
 * A rectangle filled with a top-to-bottom linear gradient of the given colours and stops.
 */
class GradientRectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var colors: IntArray = intArrayOf(0, 0)
    private var positions: FloatArray? = null

    fun setFields(colors: IntArray, positions: FloatArray?) {
        this.colors = colors
        this.positions = positions
        updateShader()
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateShader()
    }

    private fun updateShader() {
        // positions may be null for evenly spaced colours; otherwise LinearGradient requires it to
        // be as long as colors.
        paint.shader = LinearGradient(0f, 0f, 0f, height.toFloat(), colors, positions, Shader.TileMode.CLAMP)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
    }
}

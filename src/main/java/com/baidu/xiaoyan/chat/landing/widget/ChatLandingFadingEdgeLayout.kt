/*
 * Fades the top edge of its children by masking them with a vertical gradient. The gradient is
 * drawn with DST_IN, so children keep only the gradient's alpha inside a band fadeLength tall at
 * the top of the padded area. applyGradient computes the band and shader from the current size and
 * padding. onSizeChanged reapplies the stored values once the size is known. A fadeLength of zero
 * or less turns the effect off and draws children normally.
 */
package com.baidu.xiaoyan.chat.landing.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * 顶部渐变淡出容器
 *
 */
class ChatLandingFadingEdgeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val paintLazy = lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        }
    }

    private val paint: Paint by paintLazy

    private val rectLazy = lazy { RectF() }

    private val rect: RectF by rectLazy

    private var fadeLength: Int = 0

    private var fadeColors: IntArray? = null

    private var fadePositions: FloatArray? = null

    fun applyGradient(fadeLength: Int, colors: IntArray?, positions: FloatArray?) {
        this.fadeLength = fadeLength
        fadeColors = colors
        fadePositions = positions
        // The values are stored before this return, so a later size change can still reuse them.
        if (this.fadeLength <= 0) {
            return
        }
        val left = paddingLeft.toFloat()
        val top = paddingTop.toFloat()
        val right = width.toFloat() - paddingRight
        val bottomMost = height - paddingTop - paddingBottom
        // The band is clamped to the content height. With height 300, top padding 20, bottom
        // padding 10 and fadeLength 400, bottomMost is 270 and bottom is 290.
        val bottom = (paddingTop + this.fadeLength.coerceAtMost(bottomMost)).toFloat()
        rect.set(left, top, right, bottom)
        paint.shader = LinearGradient(
            left,
            top,
            left,
            bottom,
            colors,
            positions,
            Shader.TileMode.CLAMP
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        applyGradient(fadeLength, fadeColors, fadePositions)
    }

    override fun dispatchDraw(canvas: Canvas?) {
        if (canvas == null || visibility == View.GONE || width <= 0 || height <= 0 || fadeLength <= 0) {
            super.dispatchDraw(canvas)
            return
        }
        // The offscreen layer makes DST_IN mask only the children's pixels, not whatever lies
        // behind this view.
        val count = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null, Canvas.ALL_SAVE_FLAG)
        super.dispatchDraw(canvas)
        // Only the band is masked, so children below it draw unchanged.
        canvas.drawRect(rect, paint)
        canvas.restoreToCount(count)
    }

    fun setProperty(fadeLength: Int, colors: IntArray, positions: FloatArray) {
        // This returns early when the length is unchanged, even if the colors or positions differ.
        if (this.fadeLength == fadeLength) return
        applyGradient(fadeLength, colors, positions)
        invalidate()
    }

}

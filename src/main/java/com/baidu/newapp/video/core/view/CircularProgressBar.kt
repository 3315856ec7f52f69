/*
 * Draws a full track oval and an arc that starts at the top and sweeps progress as a share of 360
 * degrees, with the text centered by its font metrics.
 */
package com.baidu.newapp.video.core.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A ring filled to the progress (0..100) with its text in the middle. */
class CircularProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var value = 0f
    private var shownText = ""
    val progress: Float get() = value
    val text: String get() = shownText
    private val ring = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 6f; color = Color.WHITE }
    private val track = Paint(ring).apply { color = 0x55FFFFFF }
    private val label = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; textAlign = Paint.Align.CENTER; textSize = 32f }
    private val oval = RectF()

    fun setProgress(progress: Float) {
        // Out-of-range values are clamped, so 150 draws a full ring; a value of 25 sweeps 90
        // degrees.
        value = progress.coerceIn(0f, 100f)
        invalidate()
    }

    fun setText(text: String) {
        shownText = text
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Insetting by the stroke width keeps the stroke, which straddles the oval's edge, inside
        // the view.
        oval.set(ring.strokeWidth, ring.strokeWidth, width - ring.strokeWidth, height - ring.strokeWidth)
        canvas.drawOval(oval, track)
        canvas.drawArc(oval, -90f, 360f * progress / 100f, false, ring)
        // Offsetting by the metrics centers the text vertically.
        canvas.drawText(shownText, width / 2f, height / 2f - (label.ascent() + label.descent()) / 2, label)
    }
}

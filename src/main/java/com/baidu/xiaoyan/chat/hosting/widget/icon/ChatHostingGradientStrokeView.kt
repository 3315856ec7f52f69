/*
 * Draws one anti-aliased circle outline whose stroke shades from a start colour at the top to an
 * end colour at the bottom. The gradient is rebuilt on every size change because it spans the
 * view's height.
 */
package com.baidu.xiaoyan.chat.hosting.widget.icon

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.baidu.xiaoyan.R

/**
 * A circle outline stroked with a top-to-bottom gradient; the ring and halo of the hosting icon.
 */
internal class ChatHostingGradientStrokeView(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = resources.getDimension(R.dimen.chat_speech_hosting_stroke_width)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        paint.shader = LinearGradient(
            0f, 0f, 0f, h.toFloat(),
            resources.getColor(R.color.chat_speech_hosting_stroke_start),
            resources.getColor(R.color.chat_speech_hosting_stroke_end),
            Shader.TileMode.CLAMP
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Half the stroke lies outside the path, so the radius loses half the stroke width: a
        // 100px square with a 4px stroke gets radius 48, with the outer edge at 50.
        val radius = (minOf(width, height) - paint.strokeWidth) / 2f
        canvas.drawCircle(width / 2f, height / 2f, radius, paint)
    }
}

/*
 * Draws one centred white rectangle whose width and opacity both follow a single repeating 0-to-1
 * animation fraction, and redraws on every animator tick.
 */
package com.baidu.newapp.video.core.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** A thin line whose bright middle part grows from the centre and fades, over and over, while something loads. */
class TtvLayerSeekLoadingBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint().apply { color = Color.WHITE }
    private var fraction = 0f
    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 800
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener { fraction = it.animatedValue as Float; invalidate() }
    }

    fun startAnimation() {
        // The isStarted check stops a second call from restarting the sweep partway through.
        if (!animator.isStarted) animator.start()
    }

    fun stopAnimation() {
        // cancel does not reset fraction, so any later redraw still shows the bar from the last
        // frame.
        animator.cancel()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
    }

    override fun onDraw(canvas: Canvas) {
        // Example: with width 400 and fraction 0.5 the bar runs from 100 to 300 at alpha 127; at
        // fraction 1 it spans the whole width but is fully transparent.
        val half = width * fraction / 2
        paint.alpha = (255 * (1 - fraction)).toInt()
        canvas.drawRect(width / 2f - half, 0f, width / 2f + half, height.toFloat(), paint)
    }
}

/*
 * Lays out ballNum bars of equal width, centred horizontally, each with its own colour and maximum
 * height. On every draw it picks each bar's height from the current state and the stored volume.
 * The setters only store values and do not redraw; only setState and updateVolume trigger redraws,
 * so configure the view before calling them.
 */
package com.baidu.newapp.widget.volume

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A row of rounded bars that follow the microphone volume. State 2 (speaking) lets the bars rise
 * with [updateVolume]; state 1 keeps them at their resting height.
 */
class SoundWaveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private var ballDiameter = 0f
    private var ballStack = 0f
    private var ballRadius = 0f
    private var ballNum = 0
    private var maxHeights: List<Float> = emptyList()
    private var colors: List<Int> = emptyList()
    /**
     * Any value other than 2 draws every bar at resting height, not just the value 1.
     */
    private var state = 1

    /** The last volume, 0 to 100. */
    var volume = 0
        private set

    fun setBallDiameter(diameter: Float) {
        ballDiameter = diameter
    }

    /** The gap between two bars. */
    fun setBallStack(stack: Float) {
        ballStack = stack
    }

    fun setBallRadius(radius: Float) {
        ballRadius = radius
    }

    fun setBallNum(num: Int) {
        ballNum = num
    }

    fun setBallMaxHeight(heights: List<Float>) {
        maxHeights = heights
    }

    fun setColors(colors: List<Int>) {
        this.colors = colors
    }

    fun setState(state: Int) {
        this.state = state
        invalidate()
    }

    fun updateVolume(volume: Int) {
        // Out-of-range input is clamped, so 150 becomes 100. In other states the value is kept and
        // used once setState(2) redraws.
        this.volume = volume.coerceIn(0, 100)
        if (state == 2) invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (ballNum <= 0) return
        // Example: 4 bars 10 wide with gaps of 6 take 58 in total, so in a 100-wide view the first
        // bar starts at 21.
        val total = ballNum * ballDiameter + (ballNum - 1) * ballStack
        var left = (width - total) / 2f
        for (i in 0 until ballNum) {
            val max = maxHeights.getOrElse(i) { ballDiameter }
            // The resting height is the diameter. With diameter 10, maximum 40 and volume 50, a
            // bar is 25 tall; a bar with no entry in maxHeights never rises.
            val height = if (state == 2) ballDiameter + (max - ballDiameter) * volume / 100f else ballDiameter
            val top = (this.height - height) / 2f
            paint.color = colors.getOrElse(i) { 0xFF888888.toInt() }
            rect.set(left, top, left + ballDiameter, top + height)
            canvas.drawRoundRect(rect, ballRadius, ballRadius, paint)
            left += ballDiameter + ballStack
        }
    }
}

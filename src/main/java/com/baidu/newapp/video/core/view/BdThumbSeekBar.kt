/*
 * Keeps an integer position within 0..max and draws a rounded track, with the played part ending
 * at width * position / max and an optional thumb bitmap centered there. When draggable, it maps
 * touch x back to a position the same way and reports start, progress and stop to the listener.
 */
package com.baidu.newapp.video.core.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * The video's seek bar: a rounded track, the played part over it and a thumb at the position. When
 * draggable, a drag moves the position and tells the [listener] its start, moves and stop.
 */
open class BdThumbSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    interface OnSeekListener {
        fun onSeekStart(seekBar: BdThumbSeekBar)
        fun onSeekProgress(seekBar: BdThumbSeekBar, progress: Int, fromUser: Boolean)
        fun onSeekStop(seekBar: BdThumbSeekBar)
    }

    var listener: OnSeekListener? = null
    /**
     * setMax and setProgress always keep it within 0..maxPosition.
     */
    private var position = 0
    private var maxPosition = 0
    val progress: Int get() = position
    val max: Int get() = maxPosition
    private var dragable = true
    private var radius = 0f
    private var traceHeight = 4f
    private var thumb: Bitmap? = null
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    fun setProgressColor(color: Int) {
        progressPaint.color = color
        invalidate()
    }

    fun setProgressBackgroundColor(color: Int) {
        backgroundPaint.color = color
        invalidate()
    }

    fun setDragable(dragable: Boolean) {
        this.dragable = dragable
    }

    fun setRadius(radius: Int) {
        this.radius = radius.toFloat()
    }

    fun setUiTraceHeight(height: Int) {
        traceHeight = height.toFloat()
        requestLayout()
    }

    fun setThumbBitmap(bitmap: Bitmap?) {
        thumb = bitmap
        invalidate()
    }

    fun setMax(max: Int) {
        maxPosition = max.coerceAtLeast(0)
        // Lowering max pulls the position down with it, so position 80 becomes 50 when max is set
        // to 50.
        position = position.coerceAtMost(maxPosition)
        invalidate()
    }

    fun setProgress(progress: Int) {
        position = progress.coerceIn(0, maxOf(maxPosition, 0))
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A 4 px track with a 30 px thumb asks for 30 px of height, which the parent's spec can
        // still limit.
        val height = maxOf(traceHeight.toInt(), thumb?.height ?: 0)
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val top = (height - traceHeight) / 2
        rect.set(0f, top, width.toFloat(), top + traceHeight)
        canvas.drawRoundRect(rect, radius, radius, backgroundPaint)
        // With width 200, progress 30 and max 120, the played part ends at x = 50; a max of 0
        // draws no played part.
        val x = if (max > 0) width * progress.toFloat() / max else 0f
        rect.right = x
        canvas.drawRoundRect(rect, radius, radius, progressPaint)
        thumb?.let { canvas.drawBitmap(it, x - it.width / 2f, (height - it.height) / 2f, null) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false passes the touch on, so a disabled bar, or one not yet laid out, never
        // starts a seek.
        if (!dragable || !isEnabled || width == 0) return false
        // x = 150 on a 200-wide bar with max 120 gives 90; touches left of the bar or past its
        // right edge clamp to 0 or max.
        val position = (event.x / width * max).toInt().coerceIn(0, max)
        when (event.actionMasked) {
            // A down only reports the start; the position first changes on a move or the lift.
            MotionEvent.ACTION_DOWN -> listener?.onSeekStart(this)
            MotionEvent.ACTION_MOVE -> {
                setProgress(position)
                listener?.onSeekProgress(this, progress, true)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                setProgress(position)
                listener?.onSeekStop(this)
            }
        }
        return true
    }
}

/*
 * Lets its content be dragged downward by moving its own translationY with the finger.
 * onInterceptTouchEvent watches the gesture the children receive and claims it once the move is
 * mostly downward and past the touch slop. onTouchEvent then follows the finger and, on up or
 * cancel, decides whether the drag closes and reports the result. Dragging works only after
 * setDragEnabled(true) and while not paused. pause also animates the content back, and release
 * drops the callback and cancels any animation.
 */
package com.baidu.xiaoyan.home.view.drag

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * Wraps the chat screen opened from the discover list so that it can be dragged down to close:
 * the content follows a downward drag, and on release the callback hears whether the drag went
 * past a quarter of the layout's height (then the screen closes) or not (the content slides back).
 */
class ChatLandingDragLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var dragEnabled = false
    private var paused = false
    private var dragging = false
    private var downX = 0f
    private var downY = 0f
    private var onTouchUp: ((Boolean) -> Unit)? = null

    fun setDragEnabled(enabled: Boolean) {
        dragEnabled = enabled
    }

    fun setOnTouchUpCallback(callback: (Boolean) -> Unit) {
        onTouchUp = callback
    }

    /** While paused (the screen is not in front) no drag starts. */
    fun pause() {
        paused = true
        settle()
    }

    fun resume() {
        paused = false
    }

    fun release() {
        onTouchUp = null
        dragEnabled = false
        animate().cancel()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // When disabled or paused, every event goes to the children untouched.
        if (!dragEnabled || paused) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.rawX
                downY = ev.rawY
                // Each gesture starts undragged; the flag stays set until the up or cancel that
                // onTouchEvent handles.
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = ev.rawY - downY
                // Only a mostly vertical downward move takes the gesture from the content.
                if (dy > touchSlop && dy > abs(ev.rawX - downX)) {
                    // For example, with a slop of 24 px, a move of 30 px down and 10 px sideways
                    // is taken, while 30 px down and 40 px sideways is not.
                    dragging = true
                }
            }
        }
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!dragEnabled || paused) return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                // Claiming the down event when no child did keeps the following moves of this
                // gesture coming to this view.
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                dragging = true
                // Measured from the down point and clamped at 0, so moving above the starting
                // point leaves the content in place rather than shifting it up.
                translationY = (event.rawY - downY).coerceAtLeast(0f)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Closing needs an up, not a cancel, after a drag, with the content moved more
                // than a quarter of the height; with a height of 800 px, 201 px closes and 200 px
                // slides back.
                val closed = dragging && event.actionMasked == MotionEvent.ACTION_UP && translationY > height / 4f
                dragging = false
                if (!closed) settle()
                // The callback hears every end of a gesture, closed or not, after any slide-back
                // has started.
                onTouchUp?.invoke(closed)
            }
        }
        return true
    }

    private fun settle() {
        // Animates back over 200 ms; nothing starts when the content is already at 0.
        if (translationY != 0f) animate().translationY(0f).setDuration(200L).start()
    }
}

/*
 * Lets the user drag one content view downward to dismiss a page. onInterceptTouchEvent takes the
 * gesture from the children only when the move is mostly vertical and downward, and not on a
 * nested child that the callback says can still scroll. onTouchEvent then shifts the content by
 * the drag. On release it either treats a tiny motion as a click, calls the close function past a
 * quarter of the display height, or animates the content back. Both handlers share the down point
 * and deltas, and nothing is laid out until setContentView is called.
 */
package com.baidu.newapp.base.widget.floatscroll

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import com.baidu.android.util.devices.DeviceUtils
import kotlin.math.abs

class FloatingRootView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * Asked with direction -1 whether the nested child can still scroll; true leaves the gesture
     * to that child.
     */
    interface ScrollCallback {
        fun canScroll(direction: Int): Boolean
    }

    var nestedChildView: View? = null

    private var contentView: View? = null
    private var animDuration: Long = 250
    private var deltaY = 0f
    private var deltaX = 0f
    private var touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * Subtracted from paddingTop in onLayout, so a positive value shifts the content up by that
     * many pixels.
     */
    var totalOffsetY = 0
    private var downY = 0f
    private var downX = 0f
    private var activitySubscriber: ScrollCallback? = null
    private var closePageFun: (() -> Unit)? = null
    private val childViewHitRect: Rect by lazy { Rect() }
    var canNestedScroll = false

    fun setCallback(callback: ScrollCallback) {
        activitySubscriber = callback
    }

    fun setClosePageFun(closePageFun: () -> Unit) {
        this.closePageFun = closePageFun
    }

    fun setContentView(view: View) {
        contentView = view
    }

    private fun canScroll(): Boolean {
        return activitySubscriber?.canScroll(-1) ?: false
    }

    private fun shouldInterceptDrag(ev: MotionEvent): Boolean {
        val isTouchNestedChild = isTouchInNestedChild(ev)
        // Vertical movement must exceed half the horizontal movement, e.g. deltaY 30 against
        // deltaX 50 passes because 30 > 25.
        val directionIntercept = abs(deltaY) > abs(deltaX) * 0.5
        val dragIntercept = isDraggingDown(ev)
        val scrollIntercept:Boolean
        scrollIntercept = if (isTouchNestedChild && canScroll()) {
            false //子布局可滑动，交由子布局处理滑动
        } else {
            true
        }
        return directionIntercept && dragIntercept && scrollIntercept
    }

    private fun isDraggingDown(ev: MotionEvent) = (ev.y - downY) > 0f

    private fun isTouchInNestedChild(ev: MotionEvent): Boolean {
        // With no nested child the rect is not refreshed and keeps its previous bounds; a
        // never-filled Rect contains no point.
        nestedChildView?.getGlobalVisibleRect(childViewHitRect)
        return childViewHitRect.contains(ev.rawX.toInt(), ev.rawY.toInt())
    }

    private fun translateContent(offset: Float) {
        // Upward drags are clamped to zero, so the content never moves above its laid-out
        // position.
        contentView?.translationY = if (offset > 0) offset else 0f
    }

    private var dismissThreshold: Float = DeviceUtils.ScreenInfo.getDisplayHeight(getContext()) * 0.25f

    private fun animateContentBack(targetTranslation: Float) {
        contentView?.let {
            // the remaining fraction is truncated to a whole number before scaling the duration
            val duration = animDuration * (1 - translationY / dismissThreshold).toLong()
            ObjectAnimator.ofFloat(it, "translationY", targetTranslation, 0f).apply {
                this.duration = duration
                interpolator = AccelerateDecelerateInterpolator()
                addListener(TranslationResetListener(this@FloatingRootView))
            }.start()
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (ev == null) return false
        return when (ev.actionMasked) {
            // Returning false here lets children receive the gesture until a move qualifies for
            // interception.
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                downX = ev.x
                false
            }
            MotionEvent.ACTION_MOVE -> {
                deltaX = abs(ev.x - downX)
                deltaY = abs(ev.y - downY)
                shouldInterceptDrag(ev)
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> false
            else -> false
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                downX = ev.x
                deltaY = 0f
                deltaX = 0f
            }
            MotionEvent.ACTION_MOVE -> {
                deltaX = ev.x - downX
                deltaY = ev.y - downY
                if (shouldInterceptDrag(ev)) {
                    translateContent(deltaY)
                }
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // Both deltas under touch slop count as a tap, e.g. with slop 8 a 5-pixel drag
                // calls performClick.
                if (abs(deltaY) < touchSlop && abs(deltaX) < touchSlop) {
                    performClick()
                } else if (deltaY > dismissThreshold) {
                    // 实现关闭页面逻辑
                    closePageFun?.invoke()
                } else {
                    val targetTranslation = if (deltaY < 0f) 0f else deltaY
                    animateContentBack(targetTranslation)
                }
                deltaY = 0f
                deltaX = 0f
            }
        }
        // Always consumes the event, so this view keeps getting the rest of the gesture.
        return true
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The content fills the view's width and height, shifted down by paddingTop and up by
        // totalOffsetY.
        contentView?.layout(0, paddingTop + (-totalOffsetY), r - l, b - t)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        measureChild(contentView, widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Resets the content's translation to zero when the return animation ends or is cancelled.
     */
    class TranslationResetListener(private val rootView: FloatingRootView) : AnimatorListenerAdapter() {
        override fun onAnimationCancel(animation: Animator) {
            rootView.contentView?.translationY = 0f
        }

        override fun onAnimationEnd(animation: Animator) {
            rootView.contentView?.translationY = 0f
        }
    }

}

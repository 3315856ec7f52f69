/*
 * FrameLayout that lets an optional callback decide whether to intercept touches meant for its
 * children.
 */
package com.baidu.newapp.publisher.component.bot

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class BotMaskView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    var onInterceptTouchEventListener: (() -> Boolean)? = null

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // A true callback takes the gesture from the children; otherwise default FrameLayout
        // interception applies.
        return onInterceptTouchEventListener?.invoke() == true || super.onInterceptTouchEvent(ev)
    }

}

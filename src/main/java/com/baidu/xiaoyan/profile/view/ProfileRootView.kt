/*
 * A FrameLayout that passes each non-null touch event to a ScrollGuardWithState before the normal
 * touch handling runs.
 */
package com.baidu.xiaoyan.profile.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import gesture.ScrollGuardWithState

class ProfileRootView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val mGesture = ScrollGuardWithState(this)

    init {
        // A null listener still marks the view clickable, so super.onTouchEvent consumes the whole
        // gesture.
        setOnClickListener(null)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // The guard's return value is ignored.
        event?.let { mGesture.onTouchEvent(it) }
        return super.onTouchEvent(event)
    }
}

/*
 * ScrollView whose touch events go first to an optional listener.
 */
package com.baidu.newapp.publisher.aigenpic.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

import zh.ActivityTouchListener

class DraggableScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ScrollView(context, attrs, defStyle) {

    var activityTouchListener: ActivityTouchListener? = null

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // A true result consumes the event and skips scrolling; false or no listener falls back to
        // ScrollView.
        return if (activityTouchListener?.onTouch(this, ev) == true) true else super.onTouchEvent(ev)
    }


}

/*
 * A ScrollView that tracks whether a touch gesture is in progress on it, exposing this through a
 * public flag while passing every event on to normal scrolling.
 */
package com.baidu.newapp.publisher.container

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

class PublisherScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    var touching: Boolean = false

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            touching = true
        } else if ((ev?.action == MotionEvent.ACTION_UP || ev?.action == MotionEvent.ACTION_CANCEL)) {
            touching = false
        }
        // The flag is updated before delegating, so code that runs during this dispatch already
        // sees the new value.
        return super.dispatchTouchEvent(ev)
    }
}

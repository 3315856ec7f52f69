/*
 * Turns raw touch events on the carousel into flag updates on the shared component: a press
 * dispatches true, and a release or cancel dispatches false.
 */
package com.baidu.xiaoyan.home.discovery.item.carousel.component

import android.view.MotionEvent
import android.view.View

class CarouselTouchListener(
    private val component: FullScreenCarouselComponent
) : (View?, MotionEvent) -> Unit {
    override fun invoke(view: View?, event: MotionEvent) {
        onTouch(view, event)
    }

    fun onTouch(view: View?, event: MotionEvent) {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                component.dispatchStateWithFlag(true)
            }

            // Only a completed release runs the component's pending action, after the flag is
            // cleared; a cancel skips it, and moves are ignored.
            MotionEvent.ACTION_UP -> {
                component.dispatchStateWithFlag(false)
                component.pendingAction.invoke()
            }

            MotionEvent.ACTION_CANCEL -> {
                component.dispatchStateWithFlag(false)
            }
        }
    }
}

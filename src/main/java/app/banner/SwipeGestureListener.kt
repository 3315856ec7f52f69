/*
 * Turns gestures on the banner into actions: an upward, mostly vertical fling hides it with
 * animation, and a confirmed single tap runs its dismissAction.
 */
package app.banner

import android.view.GestureDetector
import android.view.MotionEvent
import kotlin.math.abs

class SwipeGestureListener(private val banner: TopBanner) : GestureDetector.SimpleOnGestureListener() {
        override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
            if (e1 == null || e2 == null) return false
            val deltaY = e1.y - e2.y
            val deltaX = abs(velocityY)
            // deltaY > 0 means the finger ended higher than it started; deltaX holds the vertical
            // speed, which must exceed the horizontal speed.
            if (deltaY > 0 && deltaX > abs(velocityX)) {
                banner.hideWithAnim()
                return true
            }
            return false
        }

        override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
            banner.dismissAction?.invoke()
            return super.onSingleTapConfirmed(e)
        }
    }

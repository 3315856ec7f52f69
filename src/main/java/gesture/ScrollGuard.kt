/*
 * Decides, on each touch event, whether the view's parent may intercept the gesture, based on how
 * far the touch has moved from where it went down.
 */
package gesture

import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

class ScrollGuard(private val targetView: View) {
    private var startX = 0f
    private var startY = 0f

    fun onTouchEvent(event: MotionEvent) {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startX = event.x
                startY = event.y
                // Blocks the parent from the first touch, before the direction is known.
                targetView.parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = abs(event.x - startX)
                val dy = abs(event.y - startY)
                // Keep the gesture unless the move is strongly vertical
                val disallowIntercept = dx >= dy * 0.5
                targetView.parent.requestDisallowInterceptTouchEvent(disallowIntercept)
            }
            else -> {
                // Up, cancel and any other action clear the start point.
                startX = 0f
                startY = 0f
                // Let the parent intercept again
                targetView.parent.requestDisallowInterceptTouchEvent(false)
            }
        }
    }
}

/*
 * Works out, on each touch event, whether parent interception is blocked, applies that to the
 * view's parent and returns the same flag.
 */
package gesture

import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

class ScrollGuardWithState(private val targetView: View) {
    private var startX = 0f
    private var startY = 0f
    private var intercepting = true

    fun onTouchEvent(event: MotionEvent): Boolean {
        intercepting = true

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startX = event.x
                startY = event.y
                intercepting = true
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = abs(event.x - startX)
                val dy = abs(event.y - startY)
                // dx = 10, dy = 30 gives 30 > 5 and blocks the parent, while dx = 40, dy = 10
                // gives 10 < 20 and lets it intercept.
                intercepting = dy > dx * 0.5
            }
            else -> {
                startX = 0f
                startY = 0f
                // Any action other than down or move ends blocking.
                intercepting = false
            }
        }

        targetView.parent.requestDisallowInterceptTouchEvent(intercepting)
        return intercepting
    }
}

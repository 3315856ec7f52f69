/*
 * Touch handler that ignores every event; the default for touchListener.
 */
package app.carousel

import android.view.MotionEvent
import android.view.View

object NoOpTouchHandler : (View?, MotionEvent) -> Unit {
    override fun invoke(v: View?, event: MotionEvent) {

    }
}

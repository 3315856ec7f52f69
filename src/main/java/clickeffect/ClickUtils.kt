/*
 * Gives a view a pressed look by changing its alpha from a touch listener.
 */
package clickeffect

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

object ClickUtils {
    private const val PRESSED_ALPHA = 0.6f

    /** Dims [view] while it is pressed; the touch still reaches its click listener. */
    @SuppressLint("ClickableViewAccessibility")
    @JvmStatic
    @JvmOverloads
    fun applyPressEffect(view: View, pressedAlpha: Float = PRESSED_ALPHA) {
        view.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> v.alpha = pressedAlpha
                // Cancel restores the alpha too, so an interrupted press does not stay dimmed.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.alpha = 1f
            }
            // False leaves the event unconsumed, so the click still fires.
            false
        }
    }
}

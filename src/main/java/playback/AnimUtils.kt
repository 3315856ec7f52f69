/*
 * Alpha fades through each view's ViewPropertyAnimator. Every call first cancels the view's
 * running animation, so a new fade starts from the current alpha.
 */
package playback

import android.view.View

/**
 * The card overlay's fades.
 */
object AnimUtils {
    /**
     * The default fade length, in milliseconds.
     */
    const val FADE_DURATION = 300L

    /** Fades [view] out to transparent; [onEnd] runs when the fade has finished. */
    fun fadeOut(view: View, duration: Long = FADE_DURATION, onEnd: () -> Unit = {}) {
        // A cancelled fade does not run its end action, so only the newest fade's onEnd fires.
        view.animate().cancel()
        view.animate().alpha(0f).setDuration(duration).withEndAction(onEnd).start()
    }

    /** Fades [view] in to opaque; [onEnd] runs when the fade has finished. */
    fun fadeIn(view: View, duration: Long = FADE_DURATION, onEnd: () -> Unit = {}) {
        view.animate().cancel()
        view.animate().alpha(1f).setDuration(duration).withEndAction(onEnd).start()
    }

    /** Stops a running fade where it is. */
    fun stopAnimation(view: View) {
        view.animate().cancel()
    }
}

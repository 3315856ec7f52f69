/*
 * Each call builds a new 200 ms AlphaAnimation, so callers can start, cancel or adjust one without
 * affecting another.
 */
package app.layout

import android.view.animation.AlphaAnimation
import android.view.animation.Animation

/** The fades of the video's controls as they hide and show. */
object AnimationProvider {
    private const val DURATION_MS = 200L

    @JvmStatic
    fun hideAnimation(): Animation = AlphaAnimation(1f, 0f).apply { duration = DURATION_MS }

    @JvmStatic
    fun showAnimation(): Animation = AlphaAnimation(0f, 1f).apply { duration = DURATION_MS }
}

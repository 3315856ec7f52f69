/*
 * Each throttleClick call keeps its own last-accepted time in the listener's closure, so separate
 * views, or one view set up twice, throttle independently.
 */
package viewext

import android.os.SystemClock
import android.view.View

/** Taps closer together than this after an accepted one are dropped. */
const val THROTTLE_CLICK_INTERVAL_MS = 500L

/**
 * Sets a click listener that runs [action] at most once per [intervalMs]: taps that follow an
 * accepted tap sooner than that are dropped.
 */
fun View.throttleClick(intervalMs: Long = THROTTLE_CLICK_INTERVAL_MS, action: () -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        // last == 0L lets the first tap through even while elapsedRealtime is still below the
        // interval. After that, with 500 ms, a tap at 1000 runs, one at 1300 is dropped and one at
        // 1500 runs.
        if (last == 0L || now - last >= intervalMs) {
            last = now
            action()
        }
    }
}

/** The group chat top bar's name for [throttleClick]. */
fun View.setOnIntervalClickListener(intervalMs: Long = THROTTLE_CLICK_INTERVAL_MS, action: () -> Unit) =
    throttleClick(intervalMs, action)

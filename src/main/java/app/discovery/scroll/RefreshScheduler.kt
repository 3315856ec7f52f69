/*
 * Keeps a duplicate-free list of DiscoveryScrollScope callbacks and an optional countdown timer.
 * release cancels the timer and empties the list.
 */
package app.discovery.scroll

import android.os.CountDownTimer
import scroll.DiscoveryScrollScope

object RefreshScheduler {

    private var timer: CountDownTimer? = null

    private val callbacks = mutableListOf<DiscoveryScrollScope>()

    val lastRefreshTime: Long = -1

    // Falls back to "06:00" unless the value is in HH:mm form
    fun normalizeRefreshTime(refreshTime: String): String {
        return refreshTime.takeIf {
            // For example, "6:00" has a single hour digit, so it fails the pattern and "06:00" is
            // returned.
            it.isNotEmpty() && Regex("^\\d{2}:\\d{2}$").matches(it)
        } ?: "06:00"
    }

    fun addCallback(callback: DiscoveryScrollScope) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
        }
    }

    fun release() {
        timer?.cancel()
        timer = null
        callbacks.clear()
    }

    fun removeCallback(callback: DiscoveryScrollScope) {
        callbacks.remove(callback)
    }

}

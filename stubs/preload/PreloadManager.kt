/*
 * Stand-in for the host's preload scheduler (it warms up the host's own pages and resources, none of
 * which are here): keeps the delay it was scheduled with and the steps asked for, in order.
 */
package preload

import android.content.Context

object PreloadManager {
    @JvmStatic
    val steps = mutableListOf<String>()

    @JvmStatic
    var delayMs = 0L
        private set

    @JvmStatic
    fun schedule(context: Context, delayMs: Long) {
        this.delayMs = delayMs
        steps += "schedule"
    }

    @JvmStatic
    fun start(context: Context) {
        steps += "start"
    }

    @JvmStatic
    fun prepare(context: Context) {
        steps += "prepare"
    }
}

/*
 * Keeps the wall-clock time of the last update request. It starts at the process's start and is
 * stamped again just before each request goes to the EventRouter.
 */
package update

import android.os.Process
import android.os.SystemClock
import appcontext.AppContextHolder
import events.EventRouter

/**
 * When the app last asked for its update check, and the check itself. The process's start counts
 * as a check: the main page asks for one when it opens.
 */
object UpdateCheckTimer {
    /**
     * Wall-clock now minus the time since the process started: with now at 1_000_000 ms,
     * elapsedRealtime at 50_000 and the start at 20_000, this gives 970_000.
     */
    @Volatile
    private var lastCheckTime =
        System.currentTimeMillis() - (SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime())

    @JvmStatic
    fun getLastCheckTime(): Long = lastCheckTime

    /** Asks for the app's update check now: type 2 when [byLink] (the app brought back by a link), else 1 (automatic). */
    @JvmStatic
    fun requestUpdate(byLink: Boolean) {
        lastCheckTime = System.currentTimeMillis()
        EventRouter.getInstance(AppContextHolder.getAppContext()).checkUpdate(if (byLink) 2 else 1)
    }
}

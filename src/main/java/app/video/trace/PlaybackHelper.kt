/*
 * Ties one page's lifetime to the shared trace: start begins it at openTime, and release logs the
 * durations and cache flag before ending it.
 */
package app.video.trace

import android.content.Intent
import app.duplex.log.LogFacade

/** The trace of one clip's start: begun when the page opens (at the tap's time, when given), logged and ended when it closes. */
class PlaybackHelper(intent: Intent) {
    /**
     * Read once at construction. Without the extra, the construction time is used.
     */
    private val openTime = intent.getLongExtra(EXTRA_CLICK_TIME, System.currentTimeMillis())

    fun start() {
        ModelCacheManager.begin(openTime)
    }

    fun release() {
        LogFacade.getLogger().d("VideoPlayTrace", "stages=${ModelCacheManager.durations()}, cached=${ModelCacheManager.fromCache}")
        ModelCacheManager.end()
    }

    companion object {
        const val EXTRA_CLICK_TIME = "click_time"
    }
}

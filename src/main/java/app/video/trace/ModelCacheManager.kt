/*
 * Process-wide holder of one clip-start trace. begin resets everything and sets the start time.
 * markStage and recordStage store stage times only while startTime is above 0, and recordStage
 * also notes whether the player was kept. durations subtracts the start, so a start of 1000 and a
 * stage at 1350 give 350. end clears it all.
 */
package app.video.trace

import com.baidu.newapp.video.core.ubc.VideoPlayTraceStage
import java.util.EnumMap

/**
 * The running clip trace: when the clip was opened and when each of its stages was reached, and
 * whether the first frame came from a player kept from before.
 */
object ModelCacheManager {
    private val stages = EnumMap<VideoPlayTraceStage, Long>(VideoPlayTraceStage::class.java)

    /** When the clip was opened (0 while no trace runs). */
    @Volatile
    var startTime = 0L
        private set

    /** Whether the first frame came from a kept player (null until it came). */
    @Volatile
    var fromCache: Boolean? = null
        private set

    @JvmStatic
    fun begin(time: Long) {
        stages.clear()
        fromCache = null
        startTime = time
    }

    @JvmStatic
    fun markStage(stage: VideoPlayTraceStage, time: Long) {
        if (startTime > 0) stages[stage] = time
    }

    @JvmStatic
    fun recordStage(stage: VideoPlayTraceStage, time: Long, cached: Boolean) {
        // Outside a trace the cached flag stays untouched too.
        if (startTime <= 0) return
        stages[stage] = time
        fromCache = cached
    }

    /** Each reached stage's time since the clip was opened, in milliseconds. */
    @JvmStatic
    fun durations(): Map<VideoPlayTraceStage, Long> = stages.mapValues { it.value - startTime }

    @JvmStatic
    fun end() {
        stages.clear()
        fromCache = null
        startTime = 0
    }
}

/*
 * Sends timing measures as statistics events through a single shared reporter. Callers get that
 * reporter from Holder.get() and call report with a scene and optional details. The private
 * implementation maps each argument onto one StatsReporter call under the fixed performance event
 * id.
 */
package com.baidu.newapp.base.ioc

import org.json.JSONObject
import stats.StatsReporter

/**
 * Reports how long the app took for something (a voice answer, a list's frame rate) to the
 * usage statistics, one event per measure.
 */
interface IPerformanceUbc {
    /**
     * Each scene's value is the string sent as the event's "from" field.
     */
    enum class SceneFrom(val value: String) {
        DUPLEX("duplex"),
        DISCOVER_LIST_FPS("discover_list_fps")
    }

    /**
     * Every detail defaults to an empty string or null, so a caller may pass only the scene.
     */
    fun report(
        from: SceneFrom,
        page: String = "",
        type: String = "",
        source: String = "",
        extra: String? = null,
        viewInfo: JSONObject? = null
    )

    object Holder {
        val INSTANCE = this
        // One implementation, created when Holder is first used and shared by every caller of
        // get().
        private val ubc: IPerformanceUbc = StatsPerformanceUbc()

        fun get(): IPerformanceUbc = ubc
    }

    /** Sends each measure as a performance event: the scene, the value and the details. */
    private class StatsPerformanceUbc : IPerformanceUbc {
        override fun report(from: SceneFrom, page: String, type: String, source: String, extra: String?, viewInfo: JSONObject?) {
            // A null extra is sent as an empty value. The JSON viewInfo is passed through as the
            // event's ext.
            StatsReporter.report(id = PERFORMANCE_EVENT_ID, from = from.value, page = page, type = type,
                source = source, value = extra.orEmpty(), ext = viewInfo)
        }
    }

    companion object {
        /**
         * The id used for every event this reporter sends.
         */
        const val PERFORMANCE_EVENT_ID = "performance"
    }
}

package ms0

import org.json.JSONObject
import stats.StatsReporter

/**
 * Reports each push link the user opened.
 */
class PushSchemeTracker private constructor() {

    fun track(scheme: String) {
        StatsReporter.report(page = "push", type = "click", value = "open", ext = JSONObject().put("schema", scheme))
    }

    companion object {
        private val INSTANCE = PushSchemeTracker()

        @JvmStatic
        fun get(): PushSchemeTracker = INSTANCE
    }
}

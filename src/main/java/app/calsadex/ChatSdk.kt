/*
 * Records a wall-clock time for each named stage of opening the chat page and, once the page
 * loads, reports each stage's offset from the earliest one as a single perf event. preload starts
 * a new run by clearing the stages, and the other hooks each add or overwrite one stage. The stage
 * map is only touched under its own lock.
 */
package app.calsadex

import org.json.JSONObject
import stats.StatsReporter

/**
 * Times the stages of opening a chat page (request, web view, input, page load, detail) and reports
 * them together once the page is ready.
 */
object ChatSdk {
    @JvmField
    val instance = this

    /**
     * Insertion order makes the first entry the start, and marking a stage again updates its time
     * but keeps its place.
     */
    private val stages = LinkedHashMap<String, Long>()
    private var pageInfo: String? = null
    private var renderType: String? = null

    private fun mark(stage: String) {
        synchronized(stages) { stages[stage] = System.currentTimeMillis() }
    }

    @JvmStatic
    fun preload() {
        synchronized(stages) { stages.clear() }
        mark("preload")
    }

    @JvmStatic
    fun onRequestStart() = mark("request_start")

    @JvmStatic
    fun onCallingHidden() = mark("calling_hidden")

    @JvmStatic
    fun onWebViewInit() = mark("webview_init")

    @JvmStatic
    fun onInputInit(pageType: String?) {
        // Kept only for getRenderType; the report does not include it.
        renderType = pageType
        mark("input_init")
    }

    @JvmStatic
    fun onDetailLoaded() = mark("detail_loaded")

    @JvmStatic
    fun setPageInfo(info: String?) {
        pageInfo = info
    }

    /** The page has loaded: the stages so far are reported. */
    @JvmStatic
    fun onPageLoaded() {
        mark("page_loaded")
        flush()
    }

    @JvmStatic
    fun getRenderType(): String? = renderType

    @JvmStatic
    fun isRenderResCache(): Boolean = false

    /** Reports the recorded stages as milliseconds since the first one, then forgets them. */
    @JvmStatic
    fun flush() {
        val ext = JSONObject()
        synchronized(stages) {
            // Without preload, the page_loaded mark is the start and reports 0.
            val start = stages.values.firstOrNull() ?: return
            // For example, preload at 1000, webview_init at 1240 and page_loaded at 1900 report 0,
            // 240 and 900.
            stages.forEach { (stage, time) -> ext.put(stage, time - start) }
            stages.clear()
        }
        // pageInfo is never cleared, so the last value set goes with every later report.
        pageInfo?.let { ext.put("page_info", it) }
        StatsReporter.report(page = "voice_chat", type = "perf", ext = ext)
    }
}

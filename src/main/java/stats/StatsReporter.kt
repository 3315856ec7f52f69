/*
 * Builds one JSON object per event from named fields and hands it to UBCManager under an event id,
 * which is the page/click id unless one is given. Every helper here goes through report, so the
 * rules for leaving out fields apply to all of them. The run id is made once, on first use, and
 * stays the same for the life of the process.
 */
package stats

import com.baidu.ubc.UBCManager
import org.json.JSONObject
import java.util.UUID

/**
 * Reports the app's usage events to the statistics service, one JSON object per event.
 */
object StatsReporter {
    /** The event id of the app's page and click events. */
    const val EVENT_ID = "7553"

    /**
     * Reports an event. Empty fields are left out; [ext] may be a JSONObject, a JSON string or null.
     */
    @JvmStatic
    fun report(
        id: String = EVENT_ID,
        from: String = "",
        to: String = "",
        page: String = "",
        type: String = "",
        value: String = "",
        source: String = "",
        slot: String = "",
        ext: Any? = null,
        tab: String = "",
        pageflow: String = "",
    ) {
        // Only non-empty fields are written, so a default "" never shows up as a key.
        val content = JSONObject()
        mapOf("from" to from, "to" to to, "page" to page, "type" to type, "value" to value,
            "source" to source, "slot" to slot, "tab" to tab, "pageflow" to pageflow).forEach { (key, field) ->
            if (field.isNotEmpty()) content.put(key, field)
        }
        // A JSONObject is added as it is, even when empty. A String is parsed as JSON and, if
        // parsing fails, kept as plain text. An empty string, null or any other type adds no
        // "ext".
        when (ext) {
            is JSONObject -> content.put("ext", ext)
            is String -> if (ext.isNotEmpty()) content.put("ext", runCatching { JSONObject(ext) }.getOrElse { ext })
        }
        // If UBCManager has no instance, the event is dropped without error.
        UBCManager.getInstance()?.onEvent(id, content)
    }

    /** The id of this run of the app, sent with page and click events. */
    private val runId by lazy { UUID.randomUUID().toString() }

    /**
     * Returns the same UUID on every call in one run, because the lazy value is made only once.
     */
    @JvmStatic
    fun getSessionId(): String = runId

    /**
     * Puts the caller's from, slot, value and ext into a "click" event.
     */
    @JvmStatic
    fun reportClick(extValue: JSONObject?, slot: String, ubcFrom: String, value: String) =
        report(from = ubcFrom, type = "click", slot = slot, value = value, ext = extValue)

    /**
     * Like reportClick, but the event type is "show" and it carries a page in place of a value.
     */
    @JvmStatic
    fun reportExposure(extValue: JSONObject?, slot: String, ubcFrom: String, page: String) =
        report(from = ubcFrom, type = "show", slot = slot, page = page, ext = extValue)
}

/*
 * Sends the photo editor's page, tab, button, failure and prompt events as the stats reporter's
 * events, all marked from "photo_edit". Every call ends in report, which puts the subject into ext
 * and the page or prompt into source.
 */
package tracker

import stats.StatsReporter
import org.json.JSONObject

/**
 * The photo editor's statistics: its pages ("photo" for the picture, "question" for the question
 * boxes), their tab and button clicks, failed edits and the question prompts.
 */
object PhotoEditTracker {
    private const val FROM = "photo_edit"

    /** The prompts the question page shows, by index. */
    private val PROMPTS = arrayOf("drag_to_adjust", "tap_to_switch")

    /** The page at [position] of the editor's pager. */
    @JvmStatic
    fun sourceOf(position: Int): String = if (position == 1) "question" else "photo"

    @JvmStatic
    fun trackPageView(source: String?, subject: String?) = report("show", "page", source, subject)

    @JvmStatic
    fun trackTabClick(source: String?, subject: String?) = report("click", "tab", source, subject)

    @JvmStatic
    fun trackClick(source: String?, subject: String?) = report("click", "confirm", source, subject)

    @JvmStatic
    fun reportEditFailure(source: String?, subject: String?) = report("fail", "identify", source, subject)

    /**
     * For example, 0 gives "drag_to_adjust", 1 gives "tap_to_switch", and 2 gives "".
     */
    @JvmStatic
    fun getPromptText(index: Int): String = PROMPTS.getOrElse(index) { "" }

    /**
     * The prompt text goes into source, where the other events put the page.
     */
    @JvmStatic
    fun reportPromptClick(prompt: String, subject: String?) = report("click", "prompt", prompt, subject)

    @JvmStatic
    fun reportPromptDismiss(prompt: String, subject: String?) = report("dismiss", "prompt", prompt, subject)

    /**
     * ext is always a JSONObject, so it is always sent, even empty. A null or empty subject is
     * left out, and a null source becomes "", which the reporter omits. For example,
     * trackClick("photo", null) sends type "click", value "confirm", source "photo" and ext {}.
     */
    private fun report(type: String, value: String, source: String?, subject: String?) {
        val ext = JSONObject()
        if (!subject.isNullOrEmpty()) ext.put("subject", subject)
        StatsReporter.report(from = FROM, type = type, value = value, source = source.orEmpty(), ext = ext)
    }
}

/*
 * Times three independent kinds of stay on the monotonic elapsedRealtime clock. A start records
 * the current time under its kind, and the matching end removes that entry. The end then reports
 * the elapsed milliseconds to StatsReporter under the "browser_detail" page, with the kind as type
 * and the four ids of the given CommentParams.
 */
package pagehelper

import android.app.Activity
import android.os.SystemClock
import commentmodel.CommentParams
import org.json.JSONObject
import stats.StatsReporter

/**
 * The detail page's stays: the page's, the reading's and the comments' stay each run from its start
 * (the page's resume) to its end (its pause), and are reported with the content they were on.
 */
class PageDurationStat(private val activity: Activity) {
    /**
     * One open start per kind: a second start before the end overwrites the first, so the stay is
     * counted from the later start.
     */
    private val starts = HashMap<String, Long>()

    fun startPageStay() = start(PAGE)
    fun startReadStay() = start(READ)
    fun startCommentStay() = start(COMMENT)

    fun endPageStay(params: CommentParams) = end(PAGE, params)
    fun endReadStay(params: CommentParams) = end(READ, params)
    fun endCommentStay(params: CommentParams) = end(COMMENT, params)

    private fun start(kind: String) {
        starts[kind] = SystemClock.elapsedRealtime()
    }

    /** Reports the stay of [kind] that was started; nothing when none was. */
    private fun end(kind: String, params: CommentParams) {
        val start = starts.remove(kind) ?: return
        val ext = JSONObject()
            .put("content_id", params.contentId)
            .put("topic_id", params.topicId)
            .put("character_id", params.characterId)
            .put("prompt_id", params.promptId)
        // For example, a start at 10,000 ms and an end at 13,500 ms report the value "3500".
        StatsReporter.report(
            page = "browser_detail",
            type = kind,
            value = (SystemClock.elapsedRealtime() - start).toString(),
            ext = ext,
        )
    }

    private companion object {
        const val PAGE = "page_stay"
        const val READ = "read_stay"
        const val COMMENT = "comment_stay"
    }
}

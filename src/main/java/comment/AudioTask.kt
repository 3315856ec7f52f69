/*
 * Builds a titled column of comment rows and fills it page by page from HTTP requests keyed on the
 * params' topic id. createView builds the views and asks for the first page, and expand and
 * loadMore ask for further pages. The loading, hasMore and destroyed flags let at most one request
 * run at a time, and no request starts after destroy. Each successful page appends rows, updates
 * the title and reports the total through callback.
 */
package comment

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.config3.HttpClient
import app.config3.UrlBuilder
import com.baidu.searchbox.skin.NightModeHelper
import com.wantalk.xiaoyan.R
import commentmodel.CommentParams
import org.json.JSONObject

/**
 * The detail page's comment list under its H5 page: the comments of the page's topic
 * ([CommentParams.topicId]) from the app's server ("/api/community/comment/list"), newest first, a
 * page at a time ([loadMore], as the page scrolls to its end). [callback] is told the topic's comment
 * count.
 */
class AudioTask(private val activity: Activity, private val params: CommentParams) {

    fun interface Callback {
        fun onCommentCountChanged(count: Int)
    }

    var callback: Callback? = null

    private var view: LinearLayout? = null
    private val titleView = TextView(activity)
    private val rows = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
    /**
     * The number of pages loaded so far; a request asks for page + 1, so the first request sends
     * pn 1.
     */
    private var page = 0
    private var hasMore = true
    private var loading = false
    private var destroyed = false

    fun createView(): View? {
        val list = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(32, 24, 32, 24)
            addView(titleView)
            addView(rows)
        }
        view = list
        titleView.text = activity.getString(R.string.detail_comment_title, 0)
        refreshTheme()
        loadMore()
        return list
    }

    /** Shows the list and loads its first page if it has none yet. */
    fun expand() {
        view?.visibility = View.VISIBLE
        // A page count of 0 means no page has loaded successfully yet, so a first load that failed
        // is tried again here.
        if (page == 0) loadMore()
    }

    /** Loads the next page of comments, unless one is loading or none is left. */
    fun loadMore() {
        // With an empty topic id nothing is ever requested, and the list stays without rows.
        if (loading || !hasMore || destroyed || params.topicId.isEmpty()) return
        loading = true
        val query = mapOf("topic_id" to params.topicId, "pn" to page + 1, "rn" to PAGE_SIZE)
        HttpClient.request(UrlBuilder.build(PATH), query, success = { body ->
            loading = false
            val answer = runCatching { JSONObject(body.orEmpty()) }.getOrNull()
            if (destroyed || answer == null) return@request
            if (answer.optInt("errno", -1) != 0) {
                // A missing errno reads as -1, so it fails this check like any non-zero errno.
                // Clearing hasMore stops later loadMore calls, and the empty text appears only if
                // no rows are shown yet.
                hasMore = false
                showEmpty()
                return@request
            }
            val data = answer.optJSONObject("data") ?: JSONObject()
            page++
            hasMore = data.optBoolean("has_more")
            val list = data.optJSONArray("list")
            for (i in 0 until (list?.length() ?: 0)) {
                // The !! holds because the loop runs zero times when list is null; entries that
                // are not objects are skipped.
                val item = list!!.optJSONObject(i) ?: continue
                // Missing fields read as empty strings through optString; for example,
                // {"author":"A"} gives "A: ".
                addRow("${item.optString("author")}: ${item.optString("content")}")
            }
            val total = data.optInt("total")
            titleView.text = activity.getString(R.string.detail_comment_title, total)
            if (total == 0) showEmpty()
            callback?.onCommentCountChanged(total)
        }, failure = { _, _ -> loading = false })
    }

    /** The comments shown, in order. */
    fun commentTexts(): List<String> = (0 until rows.childCount).map { (rows.getChildAt(it) as TextView).text.toString() }

    private fun showEmpty() {
        // The placeholder is added only while no row exists, so repeated calls add it once.
        if (rows.childCount == 0) addRow(activity.getString(R.string.detail_comment_empty))
    }

    private fun addRow(text: String) {
        rows.addView(TextView(activity).apply {
            this.text = text
            setPadding(0, 16, 0, 16)
            setTextColor(textColor())
        })
    }

    private fun textColor(): Int =
        if (NightModeHelper.isNightMode()) 0xFFFFFFFF.toInt() else ContextCompat.getColor(activity, R.color.detail_text)

    fun refreshTheme() {
        val color = textColor()
        titleView.setTextColor(color)
        // Every row, the empty placeholder included, is a TextView, which is what this cast and
        // the one in commentTexts rely on.
        for (i in 0 until rows.childCount) (rows.getChildAt(i) as TextView).setTextColor(color)
    }

    fun destroy() {
        // Only sets the flag and drops the callback. A request already sent still returns, but its
        // handler stops at the destroyed check before touching any view.
        destroyed = true
        callback = null
    }

    private companion object {
        const val PATH = "/api/community/comment/list"
        const val PAGE_SIZE = 10
    }
}

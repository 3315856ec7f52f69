/*
 * Loads the whole history of one bot's chat in a lifecycle coroutine and keeps the messages whose
 * content contains the query, ignoring case. Each match becomes one card in a linear list, and an
 * empty view shows when none match. The title, query and bot id come from the intent, each
 * defaulting to an empty string.
 */
package com.baidu.newapp.search.container

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.config3.HttpClient
import app.config3.UrlBuilder
import com.baidu.newapp.appframework.BaseActivity
import com.baidu.newapp.search.template.history.SearchChatHistoryView
import com.wantalk.xiaoyan.R
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The search's chat-history page of one chat: the messages of the chat with bot "botId" that hold the
 * search's "query", each as a chat-history card under the chat's "title" with the query marked.
 */
class SearchChatHistoryAggregationActivity : BaseActivity() {

    private val title: String by lazy { intent.getStringExtra("title").orEmpty() }
    private val query: String by lazy { intent.getStringExtra("query").orEmpty() }
    private val botId: String by lazy { intent.getStringExtra("botId").orEmpty() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_chat_history_aggregation)
        findViewById<TextView>(R.id.search_aggregation_title).text = title
        findViewById<View>(R.id.search_aggregation_back).setOnClickListener { finish() }
        lifecycleScope.launch {
            val answer = HttpClient.request(UrlBuilder.build("/api/xiaoyan/talk/history"), mapOf("botId" to botId))
            // A failed request, a non-string value or bad JSON all leave list null, which the next
            // line turns into no contents.
            val list = (answer.value as? String)?.takeIf { answer.isSuccess }?.let { runCatching { JSONObject(it).optJSONObject("data")?.optJSONArray("list") }.getOrNull() }
            val contents = (0 until (list?.length() ?: 0)).map { list!!.getJSONObject(it).optString("content") }
            // An empty query matches nothing, so such a page always shows the empty view.
            show(contents.filter { query.isNotEmpty() && it.contains(query, ignoreCase = true) })
        }
    }

    private fun show(matches: List<String>) {
        val rows = findViewById<LinearLayout>(R.id.search_aggregation_list)
        findViewById<View>(R.id.search_aggregation_empty).visibility = if (matches.isEmpty()) View.VISIBLE else View.GONE
        for (content in matches) {
            rows.addView(SearchChatHistoryView(this).apply {
                setUIResource()
                setChatName(title)
                setChatAvatar("")
                // The query is escaped first, so a query like "a.b" marks only that literal text;
                // each match keeps its own casing, so "Hello" for the query "hello" becomes
                // <em>Hello</em>.
                setChatContent(Regex(Regex.escape(query), RegexOption.IGNORE_CASE).replace(content) { "<em>${it.value}</em>" })
            })
        }
    }
}

/*
 * Tests the search aggregation link end to end. The test creates a chat exchange on the local
 * AppServer and opens the link through SchemeRouter. It then checks that
 * SearchChatHistoryAggregationActivity lists the messages of that chat whose text holds the query.
 * It also checks that AggregationDispatcher refuses other search paths and that the router opens
 * nothing for a link without params, and it deletes the messages it created at the end.
 */
package search.history

import android.app.Application
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.newapp.search.container.SearchChatHistoryAggregationActivity
import com.baidu.newapp.search.template.history.SearchChatHistoryView
import com.baidu.searchbox.unitedscheme.SchemeRouter
import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity
import com.wantalk.xiaoyan.R
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.AppServer
import testutil.turnMainLooperUntil
import java.net.HttpURLConnection
import java.net.URL

/** The "search/aggregation" link: it opens the chat-history page of one chat with the messages that hold the query. */
@RunWith(RobolectricTestRunner::class)
class ChatHistoryAggregationTest {

    /**
     * Posts a JSON body to the app server and returns the data object of the JSON reply. It throws
     * if the reply has no such object or the response is an HTTP error.
     */
    private fun post(path: String, body: JSONObject): JSONObject {
        val connection = URL(AppServer.get().url() + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(body.toString().toByteArray()) }
        return JSONObject(connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }).getJSONObject("data")
    }

    /**
     * Puts the whole params JSON, URI-encoded, into a single params query value under the given
     * search path.
     */
    private fun link(params: JSONObject, path: String = "aggregation") =
        Uri.parse("xiaoyan://search/$path?params=" + Uri.encode(params.toString()))

    @Test
    fun theLinkOpensTheChatsMessagesHoldingTheQueryAndOtherPathsAreRefused() {
        val app = RuntimeEnvironment.getApplication()
        // Asking character 1004 a question creates a question message and an answer message. The
        // reply gives their ids and the botId the link needs.
        val asked = post("/api/xiaoyan/talk/query", JSONObject().put("characterId", "1004").put("query", "Why is the sky blue, zq7?"))
        try {
            // The query "ZQ7" differs in case from the "zq7" in the question, so the test expects
            // matching to ignore case.
            val params = JSONObject().put("title", "Professor Hale").put("query", "ZQ7").put("botId", asked.getString("botId")).put("typeId", "1")
            // Routing returns true when the link is handled, and the page is started on the
            // application with the query as an extra.
            assertTrue(SchemeRouter.d(app, link(params), "inside", null))
            val started = shadowOf(app as Application).nextStartedActivity
            assertEquals(SearchChatHistoryAggregationActivity::class.java.name, started.component!!.className)
            assertEquals("ZQ7", started.getStringExtra("query"))

            val page = Robolectric.buildActivity(SearchChatHistoryAggregationActivity::class.java, started).setup().get()
            val rows = page.findViewById<LinearLayout>(R.id.search_aggregation_list)
            // The rows load asynchronously, so the main looper keeps turning until the first row
            // appears.
            turnMainLooperUntil { rows.childCount > 0 }
            // the question and the answer that repeats it both hold the query
            assertEquals(2, rows.childCount)
            val card = rows.getChildAt(0) as SearchChatHistoryView
            assertEquals("Professor Hale", card.findViewById<TextView>(R.id.search_chat_name).text.toString())
            assertEquals("Why is the sky blue, zq7?", card.findViewById<TextView>(R.id.search_chat_content).text.toString())
            assertEquals(View.GONE, page.findViewById<View>(R.id.search_aggregation_empty).visibility)

            // another path is refused with status 302; a link without params opens nothing
            val other = UnitedSchemeEntity(link(params, "history"), "inside")
            assertFalse(AggregationDispatcher().invoke(app, other, null))
            assertEquals(302, other.result!!.getInt("status"))
            // A link with no params query is not handled and starts no activity.
            assertFalse(SchemeRouter.d(app, Uri.parse("xiaoyan://search/aggregation"), "inside", null))
            assertNull(shadowOf(app).nextStartedActivity)
        } finally {
            // Deleting both messages in finally keeps this exchange out of the server's chat for
            // 1004 in later tests, even when an assert fails.
            post("/api/xiaoyan/talk/delmsg", JSONObject().put("characterId", "1004")
                .put("messageIds", JSONArray(listOf(asked.getString("askId"), asked.getString("messageId")))))
        }
    }
}

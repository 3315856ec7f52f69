/*
 * Stand-in for the app's chat web page (the page the app's server serves at "/app/chat", which the
 * chat screen loads in the host's web container). No page script runs here, so this plain view does
 * what the page does for a chat, with the same messages in both directions:
 *  - native tells it the character ("<ns>.na.chat_welcome"): it shows the character's opening line and
 *    the earlier messages (talk/history);
 *  - native sends the user's message ("<ns>.na.chat_send" {ask, data.imageUrl of a sent picture}): it shows it, asks the server for the
 *    character's answer (talk/query), shows the answer, then tells native the chat's latest message
 *    ("<ns>.h5.update_latest_message") and that the user may ask again ("<ns>.h5.chat_enable_ask");
 *  - "<ns>.na.clear_history" empties it.
 * Its "Share" control shares the chat: it tells native the messages shown ("chatEvent/shareContent"
 * {idList, aiId, aiInfo{name, avatar}, isHideShareCommunity, isHasVideo}), as the page does once the user
 * picked them. Once shown it tells native it is ready ("<ns>.h5.ready"). Its messages to native go through the
 * container's "chat" bridge as "xiaoyan://chat?params={action, params}".
 */
package server

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import org.json.JSONObject

class ChatWebPage(context: Context, private val toNative: (String) -> Unit) {

    private val main = Handler(Looper.getMainLooper())
    private val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    private val scroll = ScrollView(context).apply { addView(list) }

    /** The page's share control. */
    val shareButton = TextView(context).apply {
        text = "Share"
        setOnClickListener { share() }
    }

    /** The page: its share control, then its messages, one line each, newest last. */
    val view: View = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        addView(shareButton)
        addView(scroll)
    }

    private var characterId = ""
    private var characterName = ""
    private var avatarUrl = ""
    /** The ids of the messages shown, in order. */
    private val messageIds = mutableListOf<String>()

    /** The page has loaded: it tells native it is ready. */
    fun start() {
        sendChatAction(toNative, "$NS.h5.ready", JSONObject())
    }

    /** A message from native ("<ns>.na.*"); the ones the page has no use for are dropped. */
    fun onNativeMessage(method: String, payload: String?) {
        val json = runCatching { JSONObject(payload ?: "{}") }.getOrDefault(JSONObject())
        when (method) {
            "$NS.na.chat_welcome" -> welcome(json)
            "$NS.na.chat_send" -> send(json.optString("ask"), json.optJSONObject("data")?.optString("imageUrl").orEmpty())
            "$NS.na.clear_history" -> list.removeAllViews().also { messageIds.clear() }
        }
    }

    /** The texts on the page, in order. */
    fun lines(): List<String> = (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }

    private fun welcome(json: JSONObject) {
        val character = json.optJSONObject("character") ?: return
        characterId = character.optString("id")
        characterName = character.optString("name")
        avatarUrl = character.optString("avatar")
        list.removeAllViews()
        messageIds.clear()
        character.optString("prologue").takeIf { it.isNotEmpty() }?.let { addLine(characterName, it) }
        requestPageServer(main, "/api/xiaoyan/talk/history", JSONObject().put("characterId", characterId)) { data ->
            val messages = data.optJSONArray("list") ?: return@requestPageServer
            for (i in 0 until messages.length()) {
                val m = messages.getJSONObject(i)
                addLine(if (m.optInt("role") == 1) ME else characterName, m.optString("content"))
                m.optString("messageId").takeIf { it.isNotEmpty() }?.let { messageIds.add(it) }
            }
        }
    }

    /** A picture sent with the message ([imageUrl], its address on the server) shows as "[picture <url>]". */
    private fun send(ask: String, imageUrl: String = "") {
        val shown = if (imageUrl.isEmpty()) ask else "$ask [picture $imageUrl]".trim()
        if (shown.isBlank() || characterId.isEmpty()) return
        addLine(ME, shown)
        val query = JSONObject().put("characterId", characterId).put("characterName", characterName).put("query", shown)
        requestPageServer(main, "/api/xiaoyan/talk/query", query) { data ->
            val reply = data.optString("reply")
            addLine(characterName, reply)
            data.optString("messageId").takeIf { it.isNotEmpty() }?.let { messageIds.add(it) }
            sendChatAction(toNative, "$NS.h5.update_latest_message", JSONObject()
                .put("characterId", characterId).put("lastMessage", reply).put("messageId", data.optString("messageId")))
            sendChatAction(toNative, "$NS.h5.chat_enable_ask", JSONObject())
        }
    }

    private fun addLine(who: String, text: String) {
        list.addView(TextView(list.context).apply { this.text = "$who: $text" })
        scroll.post { scroll.fullScroll(View.FOCUS_DOWN) }
    }

    private fun share() {
        val params = JSONObject().put("idList", messageIds.joinToString(",")).put("aiId", characterId)
            .put("aiInfo", JSONObject().put("name", characterName).put("avatar", avatarUrl))
            .put("isHideShareCommunity", false).put("isHasVideo", false)
        toNative("xiaoyan://chatEvent/shareContent?params=" + Uri.encode(params.toString()))
    }


    companion object {
        private const val ME = "Me"

        /** Whether [url] is the chat page. */
        @JvmStatic
        fun isChatPage(url: String?): Boolean = url != null && Uri.parse(url).path == "/app/chat"
    }
}

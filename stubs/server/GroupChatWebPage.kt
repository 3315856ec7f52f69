/*
 * Stand-in for the app's group chat web page (the page the app's server serves at "/app/group-chat",
 * which the group chat screen loads in the host's web container). No page script runs here, so this
 * plain view does what the page does for a group chat, with the same messages in both directions:
 *  - once shown it tells native it is ready ("<ns>.h5.ready");
 *  - native tells it the group ("<ns>.na.chat_welcome" {userInfo, group{groupId}, botId, chatMode,
 *    isAutoPlayTTS, duplexChatMode, groupInfo}): it shows the group's name and members;
 *  - native sends the user's message ("<ns>.na.chat_send" {ask}): it shows it, asks the server for the
 *    group's answer (talk/groupquery: the member whose turn it is answers), shows the answer, then tells
 *    native that the user may ask again ("<ns>.h5.chat_enable_ask");
 *  - "<ns>.na.clear_history" empties it;
 *  - native tells it that the user is typing ("com.baidu.newapp.na.user_typing", no payload).
 * Its messages to native go through the container's "chat" bridge as "xiaoyan://chat?params={action, params}".
 * Once ready it also asks that bridge for the speaking speed ("xiaoyan://chat/getSpeakSpeed"), whose
 * answer comes back through the container's callback handler (onCallback).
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

class GroupChatWebPage(context: Context, private val toNative: (String) -> Unit) {

    private val main = Handler(Looper.getMainLooper())
    private val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    /** The page: its messages, one line each, newest last. */
    val view: View = ScrollView(context).apply { addView(list) }

    private var groupId = ""

    /** The group info native gave the page last (its "na.chat_welcome" payload), or null. */
    var landingInfo: JSONObject? = null
        private set

    /** The speaking speed native answered ({"speed"} of the answer's data), or null before it answered. */
    var speakSpeed: Int? = null
        private set

    /** Whether native told the page that the user is typing. */
    var userTyping = false
        private set

    fun start() {
        sendChatAction(toNative, "$NS.h5.ready", JSONObject())
        toNative("xiaoyan://chat/getSpeakSpeed?params=" + Uri.encode("{}") + "&callback=$ON_SPEED")
    }

    /** An answer ({status, message, data}) to one of the page's links, by the callback it named. */
    fun onCallback(callback: String, params: String) {
        if (callback != ON_SPEED) return
        val data = runCatching { JSONObject(params) }.getOrNull()?.optJSONObject("data") ?: return
        if (data.has("speed")) speakSpeed = data.optInt("speed")
    }

    fun onNativeMessage(method: String, payload: String?) {
        val json = runCatching { JSONObject(payload ?: "{}") }.getOrDefault(JSONObject())
        when (method) {
            "$NS.na.chat_welcome" -> welcome(json)
            "$NS.na.chat_send" -> send(json.optString("ask"))
            "$NS.na.clear_history" -> list.removeAllViews()
            "com.baidu.newapp.na.user_typing" -> userTyping = true
        }
    }

    /** The texts on the page, in order. */
    fun lines(): List<String> = (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }

    private fun welcome(json: JSONObject) {
        landingInfo = json
        val welcomed = groupId
        groupId = json.optJSONObject("group")?.optString("groupId").orEmpty()
        val info = json.optJSONObject("groupInfo")
        val members = info?.optJSONArray("charactersInfo")
        val names = members?.let { m -> (0 until m.length()).map { m.optJSONObject(it)?.optString("characterName").orEmpty() } }
        val header = listOfNotNull("Group: " + info?.optString("groupName").orEmpty().ifEmpty { groupId },
            names?.let { "Members: " + it.joinToString(", ") })
        // the same group welcomed again (native repeats it once the group's info has come): its header
        // lines are renewed and the talk stays
        val kept = if (groupId == welcomed) lines().dropWhile { it.startsWith("Group: ") || it.startsWith("Members: ") } else emptyList()
        list.removeAllViews()
        (header + kept).forEach { line -> list.addView(TextView(list.context).apply { text = line }) }
    }

    private fun send(ask: String) {
        if (ask.isBlank() || groupId.isEmpty()) return
        addLine(ME, ask)
        requestPageServer(main, "/api/xiaoyan/talk/groupquery", JSONObject().put("groupId", groupId).put("query", ask)) { data ->
            addLine(data.optString("characterName"), data.optString("reply"))
            sendChatAction(toNative, "$NS.h5.chat_enable_ask", JSONObject())
        }
    }

    private fun addLine(who: String, text: String) {
        list.addView(TextView(list.context).apply { this.text = "$who: $text" })
    }


    companion object {
        private const val ME = "Me"
        private const val ON_SPEED = "onSpeakSpeed"

        /** Whether [url] is the group chat page. */
        @JvmStatic
        fun isPage(url: String?): Boolean = url != null && Uri.parse(url).path == "/app/group-chat"
    }
}

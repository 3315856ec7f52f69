package app.chat

import browser.container.MessageBridge
import app.duplex.log.LogFacade
import app.chat.message.ChatMessage
import org.json.JSONException
import org.json.JSONObject

/**
 * Dispatches chat-related native-to-front-end actions to the web container.
 */
class ChatLandingBrowserController(private val bridge: MessageBridge?) {
    private fun buildChatMessageJson(
        chatMessage: ChatMessage,
        sendMessageClickTimestamp: Long,
        afterCheckTimestamp: Long
    ): String {
        // If a JSONException occurs, the payload becomes an empty string and the action is still
        // sent.
        return try {
            JSONObject().apply {
                put("ask", chatMessage.text)
                put("askType", chatMessage.getTypeName())
                // currentTime records when the payload is built, alongside the caller-supplied
                // click and check timestamps.
                put("currentTime", System.currentTimeMillis())
                put("sendClickTimestamp", sendMessageClickTimestamp)
                put("afterCheckTimestamp", afterCheckTimestamp)
                // The data key is omitted when data is null or empty. Otherwise each entry is
                // copied into a nested object.
                if (!chatMessage.extras.isNullOrEmpty()) {
                    val data = JSONObject()
                    chatMessage.extras?.forEach { (k, v) -> data.put(k, v) }
                    put("data", data)
                }
            }.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Send a NA-to-front-end bridge action to the browser.
     *
     * @param action Action name, e.g. "com.wantalk.xiaoyan.na.chat_send"
     * @param params Optional JSON string payload
     */
    fun sendAction(action: String, params: String? = null) {
        // The full params string is logged, including the ask text sent by sendChatMessage.
        LogFacade.getLogger().d("ChatLandingBrowserController", "na2fe action is $action, params is $params")
        // With a null bridge the action is only logged and never delivered.
        bridge?.msg2fe(action, params)
    }

    fun sendChatMessage(
        msg: ChatMessage,
        sendMessageClickTimestamp: Long,
        afterCheckTimestamp: Long
    ) {
        sendAction(
            "com.wantalk.xiaoyan.na.chat_send",
            buildChatMessageJson(msg, sendMessageClickTimestamp, afterCheckTimestamp),
        )
    }

    fun sendAskInput(params: String) {
        sendAction("com.wantalk.xiaoyan.na.ask_input", params)
    }

    fun scrollToBottom() {
        sendAction("com.wantalk.xiaoyan.na.scroll_to_bottom")
    }

    /**
     * Forward chat receive chunk payload to the front end.
     */
    fun sendChatReceiveChunk(params: String) {
        sendAction("com.wantalk.xiaoyan.na.chat_receive_chunk", params)
    }

    fun sendChatModeChange(params: String) {
        sendAction("com.wantalk.xiaoyan.na.chat_mode_change", params)
    }

    fun sendChatWelcome(params: String) {
        sendAction("com.wantalk.xiaoyan.na.chat_welcome", params)
    }

    fun sendPauseChange(paused: Int) {
        // paused is passed through as given, with no range check.
        sendAction("com.wantalk.xiaoyan.na.pause_change", JSONObject().apply { put("paused", paused) }.toString())
    }

    fun sendVoiceChange(volume: Int) {
        sendAction("com.wantalk.xiaoyan.na.voice_change", JSONObject().apply { put("volume", volume) }.toString())
    }

    fun clearHistory() {
        sendAction("com.wantalk.xiaoyan.na.clear_history")
    }

    /** Hosting (the character carries the talk on by itself) was turned on or off. */
    fun notifyHosting(hosting: Boolean) {
        sendAction("com.wantalk.xiaoyan.na.hosting_change", JSONObject().apply { put("hosting", if (hosting) 1 else 0) }.toString())
    }

    fun stopAnswer() {
        sendAction("com.wantalk.xiaoyan.na.chat_stop_answer")
    }

    fun sendTtsAutoPlay(switchOn: Boolean) {
        sendAction(
            "com.wantalk.xiaoyan.na.tts_auto_play",
            JSONObject().apply { put("switch", switchOn) }.toString(),
        )
    }

    fun sendTtsSpecificText(params: String) {
        sendAction("com.wantalk.xiaoyan.na.tts_specific_text", params)
    }

    // The group chat page's names for the actions above: its group info (the same payload as the
    // welcome), the input, the chat mode, a spoken answer's text and its leaving.
    fun sendLandingInfo(params: String) = sendChatWelcome(params)

    fun sendInput(params: String) = sendAskInput(params)

    fun sendChatMode(params: String) = sendChatModeChange(params)

    fun sendChunk(params: String) = sendTtsSpecificText(params)

    fun release() = sendVisibleChanged()

    fun sendVisibleChanged() {
        sendAction(
            "com.wantalk.xiaoyan.h5.webview_visible_changed",
            JSONObject().apply { put("isVisible", 0) }.toString(),
        )
    }
}

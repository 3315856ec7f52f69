/*
 * Wraps the controller around a message bridge lambda that records each event name with its JSON
 * payload, then checks what each send method writes.
 */
package app.chat

import browser.container.MessageBridge
import app.chat.message.ChatMessage
import com.baidu.xiaoyan.input.MessageType
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChatLandingBrowserControllerTest {
    private val sent = mutableListOf<Pair<String, String?>>()
    private val bridge = ChatLandingBrowserController(MessageBridge { event, data -> sent.add(event to data) })

    @Test
    fun sendsChatActionsToThePage() {
        // The int argument goes out as the paused field.
        bridge.sendPauseChange(1)
        assertEquals("com.wantalk.xiaoyan.na.pause_change" to "{\"paused\":1}", sent[0])

        // An audio message is sent with askType voice, and its extras become the data object.
        val voice = ChatMessage("hi", "/p").apply { type = MessageType.TYPE_AUDIO; putExtra("k", "v") }
        bridge.sendChatMessage(voice, 11, 22)
        assertEquals("com.wantalk.xiaoyan.na.chat_send", sent[1].first)
        val body = JSONObject(sent[1].second!!)
        assertEquals("hi", body.getString("ask"))
        assertEquals("voice", body.getString("askType"))
        // Both timestamps pass through exactly as given.
        assertEquals(11, body.getLong("sendClickTimestamp"))
        assertEquals(22, body.getLong("afterCheckTimestamp"))
        assertEquals("v", body.getJSONObject("data").getString("k"))

        // A message with no type or extras gives askType text and no data key at all.
        bridge.sendChatMessage(ChatMessage("plain"), 1, 2)
        assertEquals("text", JSONObject(sent[2].second!!).getString("askType"))
        assertFalse(JSONObject(sent[2].second!!).has("data"))

        // With no argument the visibility event reports isVisible 0, under the h5 event prefix
        // instead of na.
        bridge.sendVisibleChanged()
        assertEquals("com.wantalk.xiaoyan.h5.webview_visible_changed" to "{\"isVisible\":0}", sent[3])
    }
}

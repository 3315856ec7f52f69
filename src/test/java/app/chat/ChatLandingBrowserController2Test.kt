/*
 * Feeds page action names and their JSON params to the controller's dispatch and records, in
 * order, which listener method each one reaches and with what arguments. Each test starts with an
 * empty calls list, because JUnit makes a new instance for every test.
 */
package app.chat

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChatLandingBrowserController2Test {
    private val calls = mutableListOf<String>()
    /**
     * Every callback becomes one string, so a single list comparison checks both the order and the
     * arguments.
     */
    private val router = ChatLandingBrowserController2().apply {
        setListener(object : ChatLandingListener {
            override fun onReady() { calls.add("ready") }
            override fun onChatEnableAsk() { calls.add("enableAsk") }
            override fun onSetInputAsk(isVoice: Boolean, text: String) { calls.add("inputAsk $isVoice $text") }
            override fun onReask() { calls.add("reask") }
            override fun onUpdateLatestMessage(params: String) { calls.add("latest $params") }
            override fun onClickBackground() { calls.add("background") }
            override fun onForceShowPage() { calls.add("forceShow") }
            override fun onVoiceModeError(error: JSONObject?) { calls.add("voiceError ${error?.optInt("code")}") }
            override fun onEnableStopButton() { calls.add("stopButton") }
            override fun onHistoryWelcomeConsume(characterId: String, content: String) { calls.add("welcome $characterId $content") }
        })
    }

    @Test
    fun routesPageActionsToTheListener() {
        // A type of 1 reaches onSetInputAsk as voice.
        router.dispatch("com.wantalk.xiaoyan.h5.set_input_ask", "{\"type\":1,\"text\":\"hi\"}")
        // The welcome content is read from the nested history object, next to characterId.
        router.dispatch("com.wantalk.xiaoyan.h5.history_welcome_consume", "{\"characterId\":\"3\",\"history\":{\"content\":\"c\"}}")
        // ready needs no params, so null still dispatches.
        router.dispatch("com.wantalk.xiaoyan.h5.ready", null)
        // The voice error object is passed on as it was parsed, here with code 7.
        router.dispatch("com.wantalk.xiaoyan.h5.voice_mode_error", "{\"code\":7}")
        assertEquals(listOf("inputAsk true hi", "welcome 3 c", "ready", "voiceError 7"), calls)
    }

    @Test
    fun dropsUnknownActionsAndUnreadableParams() {
        // Only the last of these calls gets through. Unknown names, unparsable or null params, a
        // welcome without its history object, and a latest-message update without params are all
        // dropped before the listener.
        router.dispatch("com.wantalk.xiaoyan.h5.unknown", "{}")
        router.dispatch("com.wantalk.xiaoyan.h5.set_input_ask", "not json")
        router.dispatch("com.wantalk.xiaoyan.h5.set_input_ask", null)
        router.dispatch("com.wantalk.xiaoyan.h5.history_welcome_consume", "{\"characterId\":\"3\"}")
        router.dispatch("com.wantalk.xiaoyan.h5.update_latest_message", null)
        // A type of 2 arrives as isVoice false.
        router.dispatch("com.wantalk.xiaoyan.h5.set_input_ask", "{\"type\":2,\"text\":\"t\"}")
        assertEquals(listOf("inputAsk false t"), calls)
    }
}

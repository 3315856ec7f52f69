/*
 * setBackground posts the character and URL. On errno 0 it records the URL in an in-memory map,
 * posts TextChatBgChangedEvent on BdEventBus and runs the callback, in that order. background
 * reads that map, so nothing survives a restart. One instance is held by Provider.
 */
package chatsetting

import android.content.Context
import app.config3.HttpClient
import app.config3.UrlBuilder
import app.duplex.log.LogFacade
import characterstate.TextChatBgChangedEvent
import com.baidu.searchbox.bdeventbus.BdEventBus
import com.baidu.xiaoyan.network.HttpPostBodyType
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * The user's chat settings kept on the app's server: here the text chat background of each
 * character. A background the server took is kept here too, and the chat screen hears of it
 * (TextChatBgChangedEvent).
 */
class ChatConfig private constructor() {

    /**
     * A concurrent map, so background can be read from any thread while the success callback
     * writes.
     */
    private val backgrounds = ConcurrentHashMap<String, String>()

    /** The background last set for [characterId] in this run; "" when none. */
    fun background(characterId: String): String = backgrounds[characterId] ?: ""

    /**
     * Asks the server to set [url] as the text chat background of [characterId]; [onSuccess] runs on
     * the main thread once the server took it. A refusal or a failed request is only logged.
     */
    fun setBackground(context: Context, characterId: String, url: String, onSuccess: () -> Unit) {
        HttpClient.post(
            UrlBuilder.build(SET_BACKGROUND_PATH),
            mapOf("characterId" to characterId, "url" to url),
            type = HttpPostBodyType.JSON,
            success = { body ->
                val json = runCatching { JSONObject(body ?: "") }.getOrNull()
                if (json?.optInt("errno", -1) == 0) {
                    // Stored before the event is posted, so a listener that calls background() on
                    // hearing it already gets the new URL.
                    backgrounds[characterId] = url
                    BdEventBus.getDefault().post(TextChatBgChangedEvent(characterId, url))
                    onSuccess()
                } else {
                    // Example: {"errno":3,"errmsg":"busy"} logs "setBackground refused: busy"; a
                    // body that is not JSON logs "refused: null" because json is null.
                    LogFacade.getLogger().w(TAG, "setBackground refused: ${json?.optString("errmsg")}")
                }
            },
            failure = { code, message -> LogFacade.getLogger().w(TAG, "setBackground failed: $code $message") }
        )
    }

    /** The one instance. */
    object Provider {
        private val INSTANCE = ChatConfig()

        @JvmStatic
        fun get(): ChatConfig = INSTANCE
    }

    companion object {
        private const val TAG = "ChatConfig"
        const val SET_BACKGROUND_PATH = "/api/xiaoyan/character/textbg/set"
    }
}

/*
 * Handles the "ttsTask" scheme by path. Speak requests go to the chat page's handler as input-text
 * intents, and stop requests as an empty intent. Unknown paths are refused, and every call reports
 * a status to the callback.
 */
package dispatcher

import android.content.Context
import app.intent.ChatIntent
import app.intent.EmptyIntent
import app.intent.InputTextIntent
import app.tts.SpeechParams
import com.baidu.searchbox.unitedscheme.CallbackHandler
import com.baidu.searchbox.unitedscheme.UnitedSchemeBaseDispatcher
import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity
import com.baidu.searchbox.unitedscheme.utils.UnitedSchemeUtility
import org.json.JSONObject
import speechstate.ChatInput

/**
 * "ttsTask": the group chat page's speech tasks. Path "speak" (params {text}) hands the text to
 * the chat to be spoken ([chatMessageHandler]); path "stop" tells the chat the page's speech ended
 * ([statusHandler]). [speechParams] is the voice the page last asked for.
 */
class DcsTtsTask : UnitedSchemeBaseDispatcher() {
    var chatMessageHandler: ((ChatIntent) -> Unit)? = null
    var statusHandler: ((EmptyIntent) -> Unit)? = null
    var speechParams: SpeechParams? = null

    override fun getDispatcherName(): String = "ttsTask"

    override fun invoke(context: Context?, entity: UnitedSchemeEntity?, handler: CallbackHandler?): Boolean {
        if (entity == null) return false
        // Missing or malformed params become an empty object, so speak still runs, with empty
        // text.
        val params = runCatching { JSONObject(entity.getParam("params") ?: "") }.getOrNull() ?: JSONObject()
        val taken = when (entity.getPath(false)) {
            "speak" -> {
                chatMessageHandler?.invoke(InputTextIntent(params.optString("text"), ChatInput))
                // Counts as handled even when no handler is set.
                true
            }
            "stop" -> {
                statusHandler?.invoke(EmptyIntent)
                true
            }
            else -> false
        }
        // The callback gets status 0 for a handled path and 202 otherwise; the same result is
        // stored on the entity.
        entity.result = UnitedSchemeUtility.callCallback(handler, entity, if (taken) 0 else 202)
        return taken
    }
}

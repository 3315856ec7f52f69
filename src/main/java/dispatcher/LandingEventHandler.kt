/*
 * Handles the "landingEvent" scheme by path, passing either the raw network params or a parsed
 * ChatState to handlers the screen sets. Other paths are refused, as in the tts dispatcher.
 */
package dispatcher

import android.content.Context
import app.chat4.ChatState
import com.baidu.searchbox.unitedscheme.CallbackHandler
import com.baidu.searchbox.unitedscheme.UnitedSchemeBaseDispatcher
import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity
import com.baidu.searchbox.unitedscheme.utils.UnitedSchemeUtility
import org.json.JSONObject

/**
 * "landingEvent": what the group chat page tells its screen. Path "network" (params: the page's
 * network state, e.g. {"connected": true}) goes to [networkHandler]; path "chatState" (params
 * {isActive, message}) to [actionHandler].
 */
class LandingEventHandler : UnitedSchemeBaseDispatcher() {
    var networkHandler: ((JSONObject) -> Unit)? = null
    var actionHandler: ((ChatState) -> Unit)? = null

    override fun getDispatcherName(): String = "landingEvent"

    override fun invoke(context: Context?, entity: UnitedSchemeEntity?, handler: CallbackHandler?): Boolean {
        if (entity == null) return false
        // Malformed params become an empty object rather than failing the call.
        val params = runCatching { JSONObject(entity.getParam("params") ?: "") }.getOrNull() ?: JSONObject()
        val taken = when (entity.getPath(false)) {
            "network" -> {
                networkHandler?.invoke(params)
                true
            }
            "chatState" -> {
                // A missing isActive reads false, and an empty or missing message becomes null.
                actionHandler?.invoke(ChatState(params.optBoolean("isActive"), params.optString("message").ifEmpty { null }))
                true
            }
            else -> false
        }
        // Status is 0 for handled paths and 202 otherwise, reported even when no handler is set.
        entity.result = UnitedSchemeUtility.callCallback(handler, entity, if (taken) 0 else 202)
        return taken
    }
}

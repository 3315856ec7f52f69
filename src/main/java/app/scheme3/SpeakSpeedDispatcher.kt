/*
 * Answers a speech-speed query from the united-scheme layer by calling back with a JSON object
 * that holds a "speed" value. invoke turns away a null context, a null entity or an invalid entity
 * before it delegates to the LandingCallbackHandler base. handle needs a non-empty "params" string
 * but never reads what it contains.
 */
package app.scheme3

import android.content.Context
import com.baidu.searchbox.unitedscheme.CallbackHandler
import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity
import com.baidu.searchbox.unitedscheme.utils.UnitedSchemeUtility
import com.baidu.newapp.tts.VoiceSpeed
import app.browser.scheme.SchemeParamUtils as SchemeUtils
import org.json.JSONException
import org.json.JSONObject
import scheme.LandingCallbackHandler

class SpeakSpeedDispatcher : LandingCallbackHandler() {

    companion object {}
    override fun handle(entity: UnitedSchemeEntity, handler: CallbackHandler?): Boolean {
        val params: String? = entity.params.get("params") as String?
        if (params == null || params.isEmpty()) {
            SchemeUtils.reportMissingParam(entity, "params")
            return false
        }

        try {
            val jsonObject = JSONObject()
            // The reported speed is always the normal one
            val speakSpeed = VoiceSpeed.NORMAL
            // The speed's value goes under "speed", and the object is wrapped with status 0 for
            // the callback.
            jsonObject.put("speed", speakSpeed.value)
            val result = UnitedSchemeUtility.wrapCallbackParams(jsonObject, 0)
            entity.result = UnitedSchemeUtility.callCallback(handler, entity, result)
            return true
        } catch (e: JSONException) {
            SchemeUtils.reportParseError(entity, e, "getSpeakSpeed")
        }

        // This line runs only if building the JSON threw; the error is reported, yet the callback
        // still gets status 0 and true is returned.
        entity.result = UnitedSchemeUtility.callCallback(handler, entity, 0)
        return true
    }


    override fun invoke(
        context: Context?,
        entity: UnitedSchemeEntity?,
        handler: CallbackHandler?
    ): Boolean {
        if (context == null || entity == null || !SchemeUtils.isValidEntity(entity)) {
            return false
        }
        entity.getPath(false)
        return super.invoke(context, entity, handler)
    }
}

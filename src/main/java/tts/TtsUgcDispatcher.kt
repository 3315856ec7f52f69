/*
 * Handles the "newttsugc" scheme's "play" and "stop" paths for a browser container. play reads a
 * JSON "params" value and needs non-empty text and a valid online voice model. It then sets the
 * TTS manager's params, control params and pitch, and starts speaking. A PageListener sends the
 * speech's progress back to the page through [container] under the named callback. The scheme's
 * own result is set as soon as speech is queued, and any other path is reported as unknown.
 */
package tts

import android.content.Context
import app.browser.scheme.SchemeParamUtils
import app.params.PlayParams
import app.tts.IBaseTTSPlayerListener
import app.tts.NewSpeechError
import app.tts.TtsManager
import app.tts.TtsUgcOnlineModel
import browser.container.BrowserContainer
import com.baidu.newapp.tts.VoiceSpeed
import com.baidu.searchbox.unitedscheme.CallbackHandler
import com.baidu.searchbox.unitedscheme.UnitedSchemeBaseDispatcher
import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity
import com.baidu.searchbox.unitedscheme.utils.UnitedSchemeUtility
import org.json.JSONException
import org.json.JSONObject

/**
 * The detail page's speech of the user's own (UGC) voices ("newttsugc"), registered on its container:
 * `play` {text, mid, speakerId, audioCtrl, speed, callback} speaks [text] with the user's voice model,
 * which must be a valid online model (app.tts.TtsUgcOnlineModel); `stop` stops it. The speech's start,
 * end, interruption and error go to the page's handler named in "callback" through [container]
 * ({status: "start"|"end"|"interrupt"|"error", text}).
 */
class TtsUgcDispatcher : UnitedSchemeBaseDispatcher() {

    /**
     * Set from outside; while it is null, the speech still runs but no status reaches the page.
     */
    var container: BrowserContainer? = null

    override fun invoke(context: Context?, entity: UnitedSchemeEntity?, handler: CallbackHandler?): Boolean {
        // Missing context or entity, or a failed inside-action check, rejects the call before any
        // path is read.
        if (context == null || entity == null || !SchemeParamUtils.verifyInsideAction(entity)) return false
        return when (entity.getPath(false)) {
            "play" -> play(context, entity, handler)
            "stop" -> {
                // Stops any current speech and reports success right away, whether or not anything
                // was playing.
                TtsManager.stopSpeak(context, true, false)
                entity.result = UnitedSchemeUtility.callCallback(handler, entity, 0)
                true
            }
            else -> SchemeParamUtils.reportUnknownAction(entity)
        }
    }

    private fun play(context: Context, entity: UnitedSchemeEntity, handler: CallbackHandler?): Boolean {
        // The whole request arrives as one JSON string under the "params" key.
        val params = entity.params["params"]
        if (params.isNullOrEmpty()) {
            SchemeParamUtils.reportMissingParam(entity, "params")
            return false
        }
        val json = try {
            JSONObject(params)
        } catch (e: JSONException) {
            SchemeParamUtils.reportParseError(entity, e, "play")
            return false
        }
        val text = json.optString("text")
        if (text.isEmpty()) {
            SchemeParamUtils.reportMissingParam(entity, "text")
            return false
        }
        val mid = json.optString("mid")
        val speaker = json.optString("speakerId")
        // A missing audioCtrl becomes null, while one present but empty stays "". Both the
        // validity check and the player receive this value.
        val audioCtrl: String? = if (json.has("audioCtrl")) json.optString("audioCtrl") else null
        // Only the user's own online voice model is spoken here.
        if (!TtsUgcOnlineModel(mid, speaker, audioCtrl, 4).isValidOnlineModel()) {
            // The failure sent back is STATUS_BAD_MODEL, and nothing is stopped or spoken.
            entity.result = UnitedSchemeUtility.wrapCallbackParams(STATUS_BAD_MODEL)
            return false
        }
        // If "speed" is missing, the normal speed is used; the same audioCtrl goes into the play
        // params.
        val playParams = PlayParams(speaker, "5", json.optInt("speed", VoiceSpeed.NORMAL.value), mid, audioCtrl = audioCtrl)
        // setParams returns the mode that speak is given, so it must run before speak.
        val mode = TtsManager.setParams(playParams)
        TtsManager.setCtrlParams(audioCtrl = audioCtrl)
        TtsManager.setSpeakPitch(playParams.pitch)
        // An empty "callback" still speaks, but no statuses are sent back.
        TtsManager.speak(context, text, mode, PageListener(json.optString("callback"), text))
        // Success here means the speech was queued; start and end come later through the page
        // callback.
        entity.result = UnitedSchemeUtility.callCallback(handler, entity, 0)
        return true
    }

    /** Tells the page's handler [callback] how the speech of [text] goes. */
    private inner class PageListener(private val callback: String, private val text: String) : IBaseTTSPlayerListener {
        /**
         * Each status is sent as a JSON string with the spoken text, for example
         * {"status":"end","text":"hi"}.
         */
        private fun send(status: String) {
            if (callback.isEmpty()) return
            container?.callHandler(callback, JSONObject().put("status", status).put("text", text).toString())
        }

        /**
         * Progress is not forwarded to the page.
         */
        override fun onProgress(percentage: Float, index: Int, phoneme: String?) {}
        override fun onPlayBegin() = send("start")
        override fun onPlayEnd() = send("end")
        override fun onPlayInterrupt() = send("interrupt")
        override fun onError(error: NewSpeechError?, synthesizedTextId: String?, index: Int) = send("error")
        /**
         * A shared-play interruption is reported as a plain "interrupt", the same as
         * onPlayInterrupt.
         */
        override fun onSharePlayInterrupt(id: String?) = send("interrupt")
        override fun getIdentifier(): String? = null
        override fun isSupportSharePlay(): Boolean = false
    }

    override fun getDispatcherName(): String = "newttsugc"

    private companion object {
        /** The voice is not the user's valid online model. */
        const val STATUS_BAD_MODEL = 1003
    }
}

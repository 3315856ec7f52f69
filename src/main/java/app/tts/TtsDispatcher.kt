/*
 * Routes in-app scheme calls under the "newtts" dispatcher to text-to-speech actions: play, stop,
 * pause, resume, offline trial play and model status check. invoke picks a handler from the entity
 * path. Most handlers parse the JSON in the "params" value, configure TtsManager or a
 * PlayerRecorder streaming session, and then report code 0 through
 * UnitedSchemeUtility.callCallback. Playback progress and completion come back through one of
 * three private listener classes, which call the send helpers to build JSON event messages for the
 * page. Those messages only go out through the listener given to setCallback, so it must be set
 * before playback for any event to be delivered.
 */
package app.tts

import android.content.Context
import com.baidu.newapp.tts.VoiceSpeed
import com.baidu.searchbox.unitedscheme.CallbackHandler
import com.baidu.searchbox.unitedscheme.UnitedSchemeBaseDispatcher
import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity
import com.baidu.searchbox.unitedscheme.utils.UnitedSchemeUtility
import app.duplex.log.LogFacade
import app.browser.scheme.SchemeParamUtils
import app.params.PlayParams
import org.json.JSONException
import org.json.JSONObject
import scheme.TtsEventMessage
import ttscore.TtsEngine.TtsEngineHolder

class TtsDispatcher : UnitedSchemeBaseDispatcher() {

    /**
     * Receiver of every page event. It stays null until setCallback is called, and while it is
     * null the send helpers drop their events silently.
     */
    private var callback: PlayCallbackListener? = null

    /**
     * Configures TtsManager for one utterance and returns the value of TtsManager.setParams, which
     * callers pass on to speak or PlayerRecorder.startPlay. There are three cases: character
     * params found and the UGC check passes; character params found and the check fails; or no
     * character params (empty characterId, or null from the engine), where fresh params are built
     * from the request.
     */
    private fun buildTtsParams(
        jsonObject: JSONObject,
        characterId: String,
        speaker: String,
        tempSpeed: Int,
    ): Int {
        var playResult: Int
        val modelId = jsonObject.optString("mid", "")
        val modelMd5 = jsonObject.optString("md5", "")
        val voiceUrl = jsonObject.optString("voiceUrl", "")
        var playParams: PlayParams? = null
        // An empty characterId skips the engine lookup, so playParams stays null and the
        // request-only branch below is taken.
        if (characterId.isNotEmpty()) {
            val engine = TtsEngineHolder.getInstance()
            val personalities = jsonObject.optString("personalities", "")
            playParams = engine.getCharacterPlayParams(characterId, personalities)
        }
        if (playParams != null) {
            // This audioCtrl comes from the request and is used for the UGC check and in the UGC
            // branch. The other character branch uses the character's own audioCtrl instead.
            val audioCtrl: String? = if (jsonObject.has("audioCtrl")) {
                jsonObject.optString("audioCtrl", "")
            } else null
            // modelStatusV2 is fixed at 4 here, so the outcome depends on audioCtrl's mid matching
            // modelId, a non-empty speaker and the mid prefix.
            if (TtsUgcOnlineModel(modelId, speaker, audioCtrl, 4).isValidOnlineModel()) {
                playParams.mid = modelId
                playParams.speakerId = speaker
                playParams.audioCtrl = audioCtrl
                // The UGC branch replaces the character's pitch and speed with pitch "5" and
                // normal speed, ignoring the request's speed. md5 and voiceUrl are not applied
                // here.
                playParams.pitch = "5"
                playParams.speed = VoiceSpeed.NORMAL.value
                playResult = TtsManager.setParams(playParams)
                // Only audioCtrl is passed by name, so the request's textCtrl is not forwarded in
                // this branch.
                TtsManager.setCtrlParams(audioCtrl = audioCtrl)
                TtsManager.setSpeakPitch(playParams.pitch)
            } else {
                // Keeps the character's speaker, pitch and speed and overrides only the model
                // fields.
                playParams.mid = modelId
                playParams.key = modelMd5
                playParams.voiceUrl = voiceUrl
                playResult = TtsManager.setParams(playParams)
                val textCtrl: String? = if (jsonObject.has("textCtrl")) {
                    jsonObject.optString("textCtrl", "")
                } else null
                TtsManager.setCtrlParams(textCtrl, playParams.audioCtrl)
                TtsManager.setSpeakPitch(playParams.pitch)
            }
        } else {
            // Example: {"speakerId":"a","mid":"m"} with no speed builds speaker "a", pitch "5",
            // speed VoiceSpeed.UNKNOWN.value (the caller's default), mid "m", and empty key and
            // voiceUrl.
            playParams = PlayParams(
                speaker,
                "5",
                speed = tempSpeed,
                mid = modelId,
                key = modelMd5,
                voiceUrl = voiceUrl
            )
            playResult = TtsManager.setParams(playParams)
            val textCtrl: String? = if (jsonObject.has("textCtrl")) {
                jsonObject.optString("textCtrl", "")
            } else null
            var audioCtrl: String? = null
            if (jsonObject.has("audioCtrl")) {
                audioCtrl = jsonObject.optString("audioCtrl", "")
            }
            // Control params are set only when the request carries at least one of the two keys,
            // whereas both character branches always call setCtrlParams.
            if (textCtrl != null || audioCtrl != null) {
                TtsManager.setCtrlParams(textCtrl, audioCtrl)
            }
            TtsManager.setSpeakPitch(playParams.pitch)
        }
        return playResult
    }

    /**
     * Handles tryPlayOffline. It configures a bare model (speed, mid, md5 and voiceUrl only) and
     * plays the text only when setParams returns 1. Otherwise it asks TtsModelUtils for the model
     * and plays nothing. It reports success either way; only a missing or unparseable params value
     * returns false.
     */
    private fun tryPlayOffline(
        context: Context,
        entity: UnitedSchemeEntity,
        callbackHandler: CallbackHandler?
    ): Boolean {
        val params = entity.params["params"]
        // A missing or empty "params" value is reported and the call fails before any TTS call is
        // made.
        if (params == null || params.length == 0) {
            SchemeParamUtils.reportMissingParam(entity, "params")
            return false
        }
        return try {
            val jsonObject = JSONObject(params)
            val webViewId = jsonObject.optString("webviewId", "")
            val text = jsonObject.optString("text", "")
            val modelId = jsonObject.optString("mid", "")
            val modelMd5 = jsonObject.optString("md5", "")
            val voiceUrl = jsonObject.optString("voiceUrl", "")
            val tempSpeed = jsonObject.optInt("speed", VoiceSpeed.UNKNOWN.value)
            val progressCallback = jsonObject.optString("progressCallback", "")
            val completeCallback = jsonObject.optString("completeCallback", "")
            val playParams = PlayParams(
                speed = tempSpeed,
                mid = modelId,
                key = modelMd5,
                voiceUrl = voiceUrl
            )
            val playResult = TtsManager.setParams(playParams)
            // Any result other than 1 triggers a model request instead of playback, and the
            // success callback below does not say which of the two happened.
            if (playResult != 1) {
                TtsModelUtils.requestModel(modelId, voiceUrl)
            } else {
                // playResult is always 1 on this path.
                playTtsAudio(
                    context, webViewId, text,
                    completeCallback, progressCallback,
                    playResult
                )
            }
            entity.result = UnitedSchemeUtility.callCallback(
                callbackHandler, entity,
                0
            )
            true
        } catch (e: JSONException) {
            // Only a params string that is not a JSON object lands here; the opt reads above fall
            // back to defaults instead of throwing.
            SchemeParamUtils.reportParseError(entity, e, "playTTS")
            false
        }
    }

    /**
     * Speaks text for tryPlayOffline with a listener that forwards progress only, so no completion
     * event is sent on normal end, interrupt or error.
     */
    private fun playTtsAudio(
        context: Context,
        webViewId: String,
        text: String,
        completeCallback: String,
        progressCallback: String,
        playResult: Int
    ) {
        // 聊天页面不可见时不播放，直接回调中断
        val chatPageInvisible = TtsEngineHolder.getInstance().isChatPageInvisible(context)
        if (chatPageInvisible) {
            // The immediate event carries interrupt "1" and error "0", addressed to
            // completeCallback.
            sendStatusCallback(webViewId, text, completeCallback, true, false)
        } else {
            TtsManager.speak(
                context,
                text,
                playResult,
                TryPlayCallback(
                    this,
                    webViewId,
                    text,
                    completeCallback,
                    progressCallback,
                )
            )

        }
    }

    /**
     * Answers checkModelStatus. It needs both mid and md5, then returns {"status":"1"} or
     * {"status":"0"} from TtsModelUtils.isModelAvailable, wrapped with code 0. The call therefore
     * counts as successful even when the model is absent.
     */
    private fun checkModelAvailable(
        context: Context,
        entity: UnitedSchemeEntity,
        callbackHandler: CallbackHandler?
    ): Boolean {
        val params = entity.params["params"]
        if (params == null || params.length == 0) {
            SchemeParamUtils.reportMissingParam(entity, "params")
            return false
        }
        return try {
            val jsonObject = JSONObject(params)
            val modelId = jsonObject.optString("mid", "")
            val modelMd5 = jsonObject.optString("md5", "")
            // mid is checked before md5, so a request missing both reports only mid.
            if (modelId.isEmpty()) {
                SchemeParamUtils.reportMissingParam(entity, "mid")
                return false
            }
            if (modelMd5.isEmpty()) {
                SchemeParamUtils.reportMissingParam(entity, "md5")
                return false
            }
            val status = TtsModelUtils.isModelAvailable(modelId, modelMd5)
            val callbackData = JSONObject()
            callbackData.put("status", if (status) "1" else "0")
            entity.result = UnitedSchemeUtility.callCallback(
                callbackHandler, entity,
                UnitedSchemeUtility.wrapCallbackParams(callbackData, 0)
            )
            true
        } catch (e: JSONException) {
            SchemeParamUtils.reportParseError(entity, e, "checkModelAvailable")
            false
        }
    }

    /**
     * Handles play in two modes. ttsType "1" with any ttsAction except "onlyOne" drives a
     * streaming PlayerRecorder session keyed by identifier; everything else speaks the whole text
     * at once through TtsManager. Paths that leave the try normally reach the shared success
     * callback at the end, while the early returns skip it.
     */
    private fun play(
        context: Context,
        entity: UnitedSchemeEntity,
        callbackHandler: CallbackHandler?
    ): Boolean {
        val params = entity.params["params"]
        if (params == null || params.length == 0) {
            SchemeParamUtils.reportMissingParam(entity, "params")
            return false
        }
        try {
            val jsonObject = JSONObject(params)
            val webViewId = jsonObject.optString("webviewId", "")
            val progressCallback = jsonObject.optString("progressCallback", "")
            val completeCallback = jsonObject.optString("completeCallback", "")
            val text = jsonObject.optString("text", "")
            val characterId = jsonObject.optString("characterId", "")
            val tempSpeed = jsonObject.optInt("speed", VoiceSpeed.UNKNOWN.value)
            val speaker = jsonObject.optString("speakerId", "")
            val ttsType = jsonObject.optString("ttsType", "")
            val ttsAction = jsonObject.optString("ttsAction", "")
            // Example: ttsType "1" with ttsAction "onlyOne" goes to the one-shot branch. ttsType
            // "1" with ttsAction "" goes to the session branch and, not being "start", needs an
            // existing session.
            if (ttsType == "1" && ttsAction != "onlyOne") {
                val identifier = jsonObject.optString("identifier", "")
                // Every session action needs an identifier, appends included.
                if (identifier.isEmpty()) {
                    SchemeParamUtils.reportMissingParam(entity, "identifier")
                    return false
                }
                // Only "start" builds playback params and a listener. Unlike the one-shot branch,
                // this path does not consult chat page visibility.
                if (ttsAction == "start") {
                    val ttsParams =
                        buildTtsParams(jsonObject, characterId, speaker, tempSpeed)
                    val playListener = PlayCallback(
                        this,
                        webViewId,
                        completeCallback,
                        progressCallback,
                        text
                    )
                    PlayerRecorder.startPlay(
                        context,
                        identifier,
                        text,
                        ttsParams,
                        listener = playListener
                    )
                } else {
                    // Appending without a started session returns false with no error report.
                    // appendText is not given the identifier, so hasSession is the only place this
                    // code checks it.
                    val hasSession = PlayerRecorder.hasSession(identifier)
                    if (!hasSession) return false
                    // Only "end" passes isFinish as true; any other action, for example "append",
                    // passes false.
                    val isFinish = ttsAction == "end"
                    PlayerRecorder.appendText(
                        text, isFinish
                    )
                }
            } else {
                // buildTtsParams runs before the visibility check, so TtsManager is reconfigured
                // even when nothing is then spoken.
                val playParams =
                    buildTtsParams(jsonObject, characterId, speaker, tempSpeed)
                val chatPageInvisible = TtsEngineHolder.getInstance().isChatPageInvisible(context)
                if (chatPageInvisible) {
                    LogFacade.getLogger().d("NewTTS", "聊天页面不可见，不可播放tts")
                    sendStatusCallback(webViewId, text, completeCallback, true, false)
                } else {
                    LogFacade.getLogger().d(
                        "NewTTS",
                        "页面可见，直接播放tts, speakerId: " + speaker + ", characterId: " + characterId + ", speed: " + tempSpeed + ", text: " + text
                    )

                    TtsManager.speak(
                        context,
                        text,
                        playParams,
                        PlayCompleteCallback(
                            this,
                            webViewId,
                            text,
                            completeCallback,
                            progressCallback,
                        )
                    )

                }
            }
        } catch (e: JSONException) {
            SchemeParamUtils.reportParseError(entity, e, "playTTS")
            return false
        }
        // Both branches reach this point once their calls return. Code 0 reports only that the
        // request was accepted, not that playback finished.
        entity.result = UnitedSchemeUtility.callCallback(
            callbackHandler,
            entity,
            0
        )
        return true
    }


    /**
     * Stops speech through TtsManager with all three flags false and always reports success. It
     * reads no params.
     */
    private fun stop(
        context: Context,
        entity: UnitedSchemeEntity,
        callbackHandler: CallbackHandler?
    ): Boolean {
        TtsManager.stopSpeak(context, false, false, false)
        entity.result = UnitedSchemeUtility.callCallback(
            callbackHandler,
            entity,
            0
        )
        return true
    }

    /**
     * pause and resume follow the same pattern as stop: one TtsManager call, then an unconditional
     * success callback.
     */
    private fun pause(
        context: Context,
        entity: UnitedSchemeEntity,
        callbackHandler: CallbackHandler?
    ): Boolean {
        TtsManager.pause(context)
        entity.result = UnitedSchemeUtility.callCallback(
            callbackHandler,
            entity,
            0
        )
        return true
    }

    private fun resume(
        context: Context,
        entity: UnitedSchemeEntity,
        callbackHandler: CallbackHandler?
    ): Boolean {
        TtsManager.resume(context)
        entity.result = UnitedSchemeUtility.callCallback(
            callbackHandler,
            entity,
            0
        )
        return true
    }

    /**
     * Entry point. It rejects a null context or entity, and any entity that fails
     * SchemeParamUtils.verifyInsideAction, then routes on entity.getPath(false). A null path or a
     * name not among the companion's actions falls through to reportUnknownAction.
     */
    override fun invoke(
        context: Context?,
        entity: UnitedSchemeEntity?,
        callbackHandler: CallbackHandler?
    ): Boolean {
        if (context == null || entity == null || !SchemeParamUtils.verifyInsideAction(entity)) {
            return false
        }
        val action: String? = entity.getPath(false)
        if (action != null) {
            when (action) {
                TTS_PLAY -> return play(context, entity, callbackHandler)
                TTS_STOP -> return stop(context, entity, callbackHandler)
                TTS_PAUSE -> return pause(context, entity, callbackHandler)
                TTS_RESUME -> return resume(context, entity, callbackHandler)
                TTS_TRY_PLAY_OFFLINE -> return tryPlayOffline(context, entity, callbackHandler)
                TTS_MODEL_CHECK -> return checkModelAvailable(context, entity, callbackHandler)
            }
        }
        return SchemeParamUtils.reportUnknownAction(entity)
    }

    /**
     * No nested dispatchers exist under this one.
     */
    override fun getSubDispatcher(dispatcherName: String?): Nothing? {
        return null
    }

    override fun getDispatcherName(): String {
        return TTS_DISPATCHER
    }

    /**
     * Builds the completion or interrupt event addressed to completeCallback, sending the two
     * booleans as the strings "1" and "0". A JSONException drops the event silently.
     */
    private fun sendStatusCallback(
        webviewId: String?,
        text: String?,
        completeCallback: String?,
        interrupt: Boolean,
        error: Boolean
    ) {
        try {
            val ttsEventMessage = JSONObject()

            ttsEventMessage.put("webviewId", webviewId);
            ttsEventMessage.put("text", text)
            ttsEventMessage.put("interrupt", if (interrupt) "1" else "0")
            ttsEventMessage.put("error", if (error) "1" else "0")

            // Status events are tagged 2, progress events 1 and pause events 3.
            callback?.onEvent(TtsEventMessage(2, completeCallback, ttsEventMessage))
        } catch (e: JSONException) {
        }
    }


    /**
     * index is sent as a JSON number, unlike the string flags of the status event.
     */
    private fun sendProgressCallback(webviewId: String?, text: String, index: Int, progressCallback: String?) {
        try {
            val ttsEventMessage = JSONObject()
            ttsEventMessage.put("webviewId", webviewId)
            ttsEventMessage.put("text", text)
            ttsEventMessage.put("index", index)

            callback?.onEvent(TtsEventMessage(1, progressCallback, ttsEventMessage))
        } catch (e: JSONException) {
        }
    }


    /**
     * Sends the pause event to the progress callback, not the complete callback, with interrupt
     * and error fixed at "0" and pause at "1".
     */
    private fun sendPauseCallback(webviewId: String, text: String, progressCallback: String) {
        val ttsEventMessage = JSONObject()
        ttsEventMessage.put("webviewId", webviewId)
        ttsEventMessage.put("text", text)
        ttsEventMessage.put("interrupt", "0")
        ttsEventMessage.put("error", "0")
        ttsEventMessage.put("pause", "1")

        callback?.onEvent(TtsEventMessage(3, progressCallback, ttsEventMessage))
    }


    /**
     * Listener for streaming sessions started by play. It forwards progress while below 100
     * percent, sends a final progress plus a normal completion at the end, an interrupt on error,
     * and a pause event when shared playback is interrupted. The end, error and share-interrupt
     * sends are each skipped when their callback name is empty.
     */
    private class PlayCallback(
        private val ttsDispatcher: TtsDispatcher,
        private val webviewId: String,
        private val completeCallback: String,
        private val progressCallback: String,
        private val text: String
    ) : IBaseTTSPlayerListener {

        override fun onProgress(percentage: Float, index: Int, phoneme: String) {
            // Example: 99.5 sends progress, while 100 or more is dropped, leaving onPlayEnd to
            // report the end.
            val finish = java.lang.Float.compare(percentage, 100f) >= 0
            if (!finish) {
                ttsDispatcher.sendProgressCallback(
                    webviewId, text, index, progressCallback
                )
            }
        }

        override fun onPlayEnd() {
            if (progressCallback.isNotEmpty()) {
                // The closing progress event always carries index 0.
                ttsDispatcher.sendProgressCallback(
                    webviewId, text, 0, progressCallback
                )
            }
            if (completeCallback.isNotEmpty()) {
                ttsDispatcher.sendStatusCallback(
                    webviewId, text, completeCallback, false, false
                )
            }
        }

        override fun onPlayBegin() {
        }

        override fun onPlayInterrupt() {
        }

        override fun onError(error: NewSpeechError?, synthesizedTextId: String?, index: Int) {
            // Every error is reported as interrupt "1", error "0"; the error value itself is not
            // passed on.
            if (completeCallback.isNotEmpty()) {
                ttsDispatcher.sendStatusCallback(
                    webviewId, text, completeCallback, true, false
                )
            }
        }

        override fun onSharePlayInterrupt(id: String?) {
            if (progressCallback.isNotEmpty()) {
                ttsDispatcher.sendPauseCallback(
                    webviewId, text, progressCallback
                )
            }
        }

        /**
         * Same identifier as PlayCompleteCallback, whereas TryPlayCallback returns null.
         */
        override fun getIdentifier(): String {
            return "dispatcher"
        }

        override fun isSupportSharePlay(): Boolean {
            return true
        }


    }


    /**
     * Listener for one-shot playback from play. It reports only end, interrupt and error to
     * completeCallback, ignores progress, and does not check whether the callback name is empty.
     */
    private class PlayCompleteCallback(
        private val ttsDispatcher: TtsDispatcher,
        private val webviewId: String,
        private val text: String,
        private val completeCallback: String,
        private val progressCallback: String,
    ) : IBaseTTSPlayerListener {
        override fun onProgress(percentage: Float, index: Int, phoneme: String?) {
        }

        override fun onPlayBegin() {

        }

        override fun onPlayEnd() {
            ttsDispatcher.sendStatusCallback(webviewId,text,completeCallback,false,false);
        }

        override fun onPlayInterrupt() {
            ttsDispatcher.sendStatusCallback(webviewId,text,completeCallback,true,false);
        }

        override fun onError(error: NewSpeechError?, synthesizedTextId: String?, index: Int) {
            // Null errors are ignored. The text field carries synthesizedTextId (or "") rather
            // than the spoken text, and error is "1" only for a non-zero errorCode. For example,
            // errorCode 0 gives interrupt "1", error "0".
            error?.let { ttsDispatcher.sendStatusCallback(webviewId,synthesizedTextId?:"",completeCallback,true, it.errorCode != 0) }
        }

        override fun onSharePlayInterrupt(id: String?) {
        }

        override fun getIdentifier(): String? {
            return "dispatcher"
        }

        override fun isSupportSharePlay(): Boolean {
            return true
        }

    }

    /**
     * Listener for tryPlayOffline. It forwards progress events only and ignores begin, end,
     * interrupt, error and share-play interrupt.
     */
    private class TryPlayCallback(
        private val ttsDispatcher: TtsDispatcher,
        private val webViewId: String,
        private val ttsText: String,
        private val completeCallback: String,
        private val progressCallback: String,
    ) : IBaseTTSPlayerListener {
        override fun onProgress(percentage: Float, index: Int, phoneme: String?) {
            if (completeCallback.isNotEmpty()) {
                ttsDispatcher.sendProgressCallback(
                    webViewId, ttsText,
                    index, progressCallback
                )
            }
        }

        override fun onPlayBegin() {}
        override fun onPlayEnd() {}
        override fun onPlayInterrupt() {}
        override fun onError(error: NewSpeechError?, synthesizedTextId: String?, index: Int) {}
        override fun onSharePlayInterrupt(id: String?) {
        }


        override fun getIdentifier(): String? {
            return null
        }

        override fun isSupportSharePlay(): Boolean {
            return true
        }
    }


    /**
     * Replaces any earlier listener; events sent before the first call are lost.
     */
    fun setCallback(callBack: PlayCallbackListener) {
        this.callback = callBack
    }

    /**
     * Action names are matched exactly against the path in invoke. The model check answers to the
     * path "checkModelStatus", which differs from its handler's name.
     */
    companion object {
        private const val TTS_DISPATCHER = "newtts"
        private const val TTS_PLAY = "play"
        private const val TTS_STOP = "stop"
        private const val TTS_PAUSE = "pause"
        private const val TTS_RESUME = "resume"
        private const val TTS_TRY_PLAY_OFFLINE = "tryPlayOffline"
        private const val TTS_MODEL_CHECK = "checkModelStatus"
    }
}

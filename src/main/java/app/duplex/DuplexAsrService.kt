/*
 * Drives duplex speech recognition for a panel. It starts, stops, cancels and interrupts the
 * shared asrService, feeds it microphone audio, and turns typed or tapped input into recognition
 * results and, for some input types, duplex requests. A private recording flag is set only by
 * startDuplexRecord and cleared by stopRecord, release and enterHostingMode. Hosting mode blocks
 * startRecord and ends any live recording together with its session.
 */
package app.duplex

import app.duplex.log.LogFacade
import app.asr.AsrListener
import app.asr.AsrStartParams
import app.chat.duplex.JsonRequester
import app.chat.duplex.RequesterHolder
import app.chat.duplex.SessionController
import app.chat2.DuplexDataManager
import app.duplex.manager.PresenterHolder
import app.duplex.model.RecognitionResult
import app.params.IntegerParamsHolder
import app.tts.panel.DuplexConfig
import state.InputTypeNone
import voice.AsyncCallback
import com.baidu.newapp.asr.asr_interface.model.ASRMode
import com.baidu.searchbox.components.digitalhuman.service.DigitalHumanStatus
import com.baidu.xiaoyan.chat.landing.panel.service.data.CharacterType
import org.json.JSONObject
import tts.HostingInputType
import tts.ImageInput
import tts.InputType
import tts.PlayerTag

class DuplexAsrService(val manager: PresenterHolder) : PanelAsrService() {
    override fun setInputType(value: InputType) {
            // The countdowns are kept only for speech input; the base stops them for any other
            // input type before the new value is stored.
            super.setInputType(value)
            // RequesterHolder may hold another requester type; only a JsonRequester gets the new
            // input type mirrored onto its service.
            val jsonRequester = RequesterHolder.getInstance() as? JsonRequester
            val service = jsonRequester?.getService()
            service?.inputType = value
        }

    /** Set by the first accepted partial of an utterance, cleared by its accepted final. */
    var countdownPending: Boolean = false

    /**
     * Each lazy delegate runs its factory once, on first access, and every later call shares that
     * instance.
     */
    private val duplexCallback by lazy(CallbackFactory(this))
    @get:JvmName("inputHandlerValue")
    private val inputHandler by lazy(DataManagerFactory(this))
    @get:JvmName("sessionHandlerValue")
    private val sessionHandler by lazy(SessionController.Factory)
    val tracker by lazy(PerformanceTrackerFactory)
    fun getInputHandler(): DuplexDataManager {
        return inputHandler
    }

    fun getAsrCallback(): AsrListener {
        return duplexCallback
    }

    fun getSessionHandler(): SessionController {
        return sessionHandler
    }

    private var recording: Boolean = false

    /**
     * Interrupts only when a recording or a hosting session is live; with neither, the call is
     * only logged.
     */
    fun interruptDuplex() {
        LogFacade.getLogger().d("DuplexAsrService", "interruptDuplex: $recording")
        if (recording) {
            asrService.interrupt()
        } else if (hosting) {
            asrService.interrupt()
        }
    }

    fun startDuplexRecord() {
        LogFacade.getLogger().d("DuplexAsrService", "startRecord: type = ${getInputType()} shouldCountDown = $shouldCountDown, currentInputType = ${getInputType()}")
        // Cleared before the active check, so even a call that returns early resets the timeout
        // flag.
        timeoutCancelled = false
        if (!isAsrInputActive()) return
        // Guards against a second start: while recording is true, the engine keeps its current
        // listener and params.
        if (!recording) {
            recording = true
            asrService.startWithListener(AsrStartParams(ASRMode.DUPLEX, false, RequesterHolder.getInstance().queryJson(null)), getAsrCallback())
        }
    }

    fun startSession() {
        getSessionHandler().start()
    }

    fun onThirdData(data: String) {
        // Only the exact string "thirdData" reaches the session controller; any other payload is
        // ignored.
        if (data == "thirdData") {
            getSessionHandler().onThirdData()
        }
    }

    fun endSession() {
        getSessionHandler().end()
    }

    override fun onPelraLixStatusChanged(oldStatus: DigitalHumanStatus, newStatus: DigitalHumanStatus) {
        // LISTENING arms and starts the no-recognize countdown; every other status only clears the
        // flag.
        if (newStatus == DigitalHumanStatus.LISTENING) {
            LogFacade.getLogger().d("DuplexAsrService", "should start countdown")
            setShouldCountDown(true)
            startNoRecognizeCountdown()
        } else {
            LogFacade.getLogger().d("DuplexAsrService", "should remove countdown")
            setShouldCountDown(false)
        }
    }

    override fun release(asyncCallback: AsyncCallback) {
        // The wrapped caller callback becomes the input listener before the record is cancelled
        // and the engine released.
        setInputListener(AsyncCancelCallback(asyncCallback))
        asrService.cancelRecord()
        asrService.release()
        recording = false
    }

    override fun startRecord() {
            if (hosting) {
                LogFacade.getLogger().d("DuplexAsrService", "托管中，不启动")
                return
            }
            startDuplexRecord()
    }

    override fun stopRecord(isCancel: Boolean) {
            LogFacade.getLogger().d("DuplexAsrService", "stopRecord: cancel = $isCancel")
            // Both countdowns are cancelled whether the record is stopped or cancelled.
            cancelTimeoutCountdown()
            cancelNoRecognizeCountdown()
            if (isCancel) {
                asrService.cancelRecord()
                // onInputCancel(false) is sent only if the engine has already stopped; otherwise
                // nothing is reported from here.
                if (!asrService.isRecording()) {
                    listener?.onInputCancel(false)
                }
            } else {
                asrService.stopRecord()
            }
            recording = false
    }

    override fun onAudioData(data: ByteArray) {
            // Audio that arrives while ASR input is inactive is dropped.
            if (isAsrInputActive()) {
                asrService.feedAudio(data, 24000)
            }
    }

    override fun enterHostingMode() {
        super.enterHostingMode()
        LogFacade.getLogger().d("DuplexAsrService", "enterHostingMode: $recording")
        // Entering hosting stops, rather than cancels, a live recording and ends the session; when
        // idle, only the base behaviour runs.
        if (recording) {
            recording = false
            asrService.stopRecord()
            endSession()
        }
    }

    override fun exitHostingMode() {
        super.exitHostingMode()
        LogFacade.getLogger().d("DuplexAsrService", "exitHostingMode: $recording")
    }

    fun invokeInputText(txt: String, inputType: InputType, extJson: String?, ext: String, isClickOnBubble: Boolean) {
        LogFacade.getLogger().d("DuplexAsrService", "invokeInputText: txt = $txt inputType = $inputType params = $extJson")
        // Input is handled only when ASR input is inactive, and the listener always receives it
        // first as a RecognitionResult.
        if (!isAsrInputActive()) {
            listener?.onInputResult(RecognitionResult(txt, inputType, ext))
            if (isClickOnBubble && DuplexConfig.isDuplexEnabled()) {
                // Only image, player-tag and hosting inputs also go out as a duplex request; the
                // current turn is interrupted and the input handler reset first.
                if (inputType is ImageInput || inputType is PlayerTag || inputType is HostingInputType) {
                    interruptDuplex()
                    getInputHandler().reset()
                    val requester = if (inputType is HostingInputType) {
                        RequesterHolder.getInstance().queryJson(IntegerParamsHolder(1))
                    }else{
                        RequesterHolder.getInstance().queryJson(null)
                    }
                    // merge the extra params into the request's "params" object
                    if (extJson != null) {
                        // Keys from extJson overwrite same-named keys in params; a failure is
                        // swallowed, keys merged before it stay, and the request is still sent.
                        kotlin.runCatching {
                            val extObj = JSONObject(extJson)
                            val paramsObj = requester.getJSONObject("params")
                            val keys = extObj.keys()
                            while (keys.hasNext()) {
                                val key = keys.next()
                                paramsObj.put(key, extObj.get(key))
                            }
                        }
                    }
                    asrService.sendParams(txt, requester)
                }
            }
        }
    }

    /**
     * DIGITAL whenever the manager is available, otherwise VIS, recomputed on each read.
     */
    val characterType: CharacterType
        get() = if (manager.isAvailable()) CharacterType.DIGITAL else CharacterType.VIS
}

package app.duplex

import app.duplex.log.LogFacade
import app.chat.duplex.InputHandler
import app.chat.duplex.JsonRequester
import app.chat.duplex.SessionController
import app.tts.panel.DuplexConfig
import app.tts.panel.SpeechPanelController2
import asr.AsrCallback
import asr.AudioEngineRegistry
import asrparams.AsrParams
import asrparams.IntegerParamsHolder
import chatinput.TextInputEvent
import com.baidu.newapp.asr.asr_interface.model.ASRMode
import com.baidu.searchbox.components.digitalhuman.service.DigitalHumanStatus
import com.baidu.xiaoyan.chat.landing.panel.service.data.CharacterType
import pelralix.ToggleListener
import org.json.JSONObject
import tts.HostingInputType
import tts.ImageInput
import tts.InputType
import tts.InputTypes
import tts.PlayerTag

/**
 * Runs duplex speech recognition. The `recording` flag stops a second recording from starting and
 * is cleared by every stop path.
 */
class DuplexAsrService(private val manager: SpeechPanelController2) : DuplexService() {
    override var inputType: InputType = InputTypes
        set(value) {
            LogFacade.getLogger().d("DuplexAsrService", "currentInputType: value = $value")
            // The countdown is kept only for InputTypes. Any other input type stops and clears it
            // before the new value is stored.
            if (value !is InputTypes) {
                stopCountDown()
                clearCountDown()
            }
            field = value
            // The value reaches the engine service only when the registered engine is a
            // JsonRequester. Otherwise only the field changes.
            val jsonRequester = AudioEngineRegistry.get() as? JsonRequester
            val service = jsonRequester?.getService()
            service?.setInputType(value)
        }

    /**
     * Each factory is built on first use and gets this service.
     */
    private val asrCallback by lazy { AsrCallbackFactory(this) }
    private val inputHandler by lazy { InputHandlerFactory(this) }
    private val sessionHandler by lazy { SessionControllerFactory() }
    fun getInputHandler(): InputHandler {
        return inputHandler
    }

    fun getAsrCallback(): AsrCallback {
        return asrCallback
    }

    fun getSessionHandler(): SessionController {
        return sessionHandler
    }

    private var recording: Boolean = false

    fun interruptDuplex() {
        LogFacade.getLogger().d("DuplexAsrService", "interruptDuplex: $recording")
        // Interrupts when recording or hosting; otherwise this does nothing.
        if (recording) {
            asrRecorder.interrupt()
        } else if (hosting) {
            asrRecorder.interrupt()
        }
    }

    fun startRecord() {
        LogFacade.getLogger().d("DuplexAsrService", "startRecord: type = $inputType shouldCountDown = $shouldCountDown, currentInputType = $inputType")
        // Reset even when duplex is unavailable and the method returns early.
        countDownStarted = false
        if (!isDuplexAvailable()) return
        // Repeated calls while recording start nothing new.
        if (!recording) {
            recording = true
            asrRecorder.startRecord(AsrParams(ASRMode.DUPLEX, false, AudioEngineRegistry.get().buildParams(null)), getAsrCallback())
        }
    }

    fun startSession() {
        getSessionHandler().start()
    }

    fun onThirdData(data: String) {
        // Only the exact string "thirdData" reaches the session handler; anything else is ignored.
        if (data == "thirdData") {
            getSessionHandler().onThirdData()
        }
    }

    fun endSession() {
        getSessionHandler().end()
    }

    override fun onStatusChanged(oldStatus: DigitalHumanStatus, newStatus: DigitalHumanStatus) {
        // The countdown starts only on LISTENING. Other statuses disable it without stopping a
        // running one here.
        if (newStatus == DigitalHumanStatus.LISTENING) {
            LogFacade.getLogger().d("DuplexAsrService", "should start countdown")
            setCountDown(true)
            startCountDown()
        } else {
            LogFacade.getLogger().d("DuplexAsrService", "should remove countdown")
            setCountDown(false)
        }
    }

    override fun cancelDuplex(asyncCallback: ToggleListener) {
        // The listener is added before cancelRecord, so it is already registered when cancellation
        // runs.
        addCancelListener(CancelCallback(asyncCallback))
        asrRecorder.cancelRecord()
        asrRecorder.release()
        recording = false
    }

    override fun startDuplex() {
            // No recording starts while hosting.
            if (hosting) {
                LogFacade.getLogger().d("DuplexAsrService", "托管中，不启动")
                return
            }
            startRecord()
    }

    override fun stopRecord(isCancel: Boolean) {
            LogFacade.getLogger().d("DuplexAsrService", "stopRecord: cancel = $isCancel")
            clearCountDown()
            stopCountDown()
            // A cancel finishes the event channel with false only if the recorder has already
            // stopped. A normal stop leaves it open.
            if (isCancel) {
                asrRecorder.cancelRecord()
                if (!asrRecorder.isRecording()) {
                    eventChannel?.finish(false)
                }
            } else {
                asrRecorder.stopRecord()
            }
            recording = false
    }

    override fun feedAudioData(data: ByteArray) {
            // Audio is dropped while duplex is unavailable.
            if (isDuplexAvailable()) {
                asrRecorder.feedAudio(data, 24000)
            }
    }

    override fun enterHostingMode() {
        super.enterHostingMode()
        LogFacade.getLogger().d("DuplexAsrService", "enterHostingMode: $recording")
        // Stops rather than cancels, and resets the session only if a recording was active.
        if (recording) {
            recording = false
            asrRecorder.stopRecord()
            resetSession()
        }
    }

    override fun exitHostingMode() {
        super.exitHostingMode()
        LogFacade.getLogger().d("DuplexAsrService", "exitHostingMode: $recording")
    }

    override fun invokeInputText(txt: String, inputType: InputType, extJson: String?, ext: String, isClickOnBubble: Boolean) {
        LogFacade.getLogger().d("DuplexAsrService", "invokeInputText: txt = $txt inputType = $inputType params = $extJson")
        // The text event is posted only when duplex is unavailable. A request is then sent only
        // for bubble clicks, with duplex enabled, for image, player or hosting input.
        if (!isDuplexAvailable()) {
            eventChannel?.post(TextInputEvent(txt, inputType, ext))
            if (isClickOnBubble && DuplexConfig.isDuplexEnabled()) {
                if (inputType is ImageInput || inputType is PlayerTag || inputType is HostingInputType) {
                    interruptDuplex()
                    getInputHandler().reset()
                    // Hosting input builds params with IntegerParamsHolder(1); other input builds
                    // them with null.
                    val requester = if (inputType is HostingInputType) {
                        AudioEngineRegistry.get().buildParams(IntegerParamsHolder(1))
                    }else{
                        AudioEngineRegistry.get().buildParams(null)
                    }
                    // merge the extra params into the request's "params" object
                    if (extJson != null) {
                        // Keys from extJson overwrite keys with the same name. For example,
                        // {"a":1} merged into {"a":0,"b":2} gives {"a":1,"b":2}. If extJson is
                        // malformed or "params" is missing, the error is swallowed and the request
                        // is sent anyway.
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
                    asrRecorder.sendText(txt, requester)
                }
            }
        }
    }

    val characterType: CharacterType
        get() = if (manager.isAvailable()) CharacterType.DIGITAL else CharacterType.VIS
}

/*
 * Drives panel voice input on the shared ASR recognizer: it starts and stops recordings, holds the
 * listener that receives results, and runs two main-thread timers. startRecord arms an 8000 ms
 * no-recognize countdown when counting is allowed. onNoRecognizeTimeout tells the listener and
 * arms a 7000 ms countdown, and onTimeoutCancel marks the timeout and cancels the recording.
 * Recorder events arrive through one lazily made PanelAsrCallback, which forwards them only while
 * the input type is InputTypeNone. Switching to another input type, or turning counting off,
 * clears both timers.
 */
package app.duplex

import android.os.Handler
import app.asr.AsrRecognizer
import app.asr.AsrServiceHolder
import app.asr.AsrController
import app.asr.AsrInputListener
import app.asr.AsrListener
import app.asr.AsrStartParams
import voice.AsyncCallback
import app.duplex.log.LogFacade
import tts.InputType
import state.InputTypeNone
import app.duplex.model.RecognitionResult
import com.baidu.newapp.asr.asr_interface.model.ASRMode
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.components.digitalhuman.service.DigitalHumanStatus

open class PanelAsrService : AsrController {

    /**
     * Fetched from the service manager once, when the instance is built.
     */
    protected val asrService: AsrRecognizer = ServiceManager.getService(AsrServiceHolder.asrService)

    /**
     * Replaced only through setInputListener, which release also uses; every relay reads this
     * nullable field when it fires.
     */
    var listener: AsrInputListener? = null
        private set

    /**
     * Each field holds the task now posted on handler, or null, so that the task can be removed
     * before it runs.
     */
    private var noRecognizeCountdownTask: Runnable? = null
    private var timeoutCancelTask: Runnable? = null
    @JvmField
    protected var shouldCountDown: Boolean = true
    @JvmField
    protected var timeoutCancelled: Boolean = false

    /** Whether hosting (auto-continue) is on: the recording then rests. */
    protected var hosting: Boolean = false
    /** Voice detection (VAD) is on unless the panel turns ASR off (while a picture is chosen). */
    var isAsrEnabled: Boolean = true
    private var inputType: InputType = InputTypeNone

    /**
     * Created on first use on the main looper, so every posted countdown and delayed cancel runs
     * on the main thread.
     */
    val handler: Handler by lazy(MainHandlerFactory.instance)
    /**
     * One callback per service, built on first access; Java sees the getter as panelAsrCallback().
     */
    @get:JvmName("panelAsrCallback")
    val asrCallback: AsrListener by lazy(PanelAsrCallbackFactory(this))

    override fun startRecord() {
        LogFacade.getLogger().d("PanelAsrService", "startRecord: type = ${getInputType()} shouldCountDown = $shouldCountDown")
        // The flag is cleared before the active check, so even a start that records nothing resets
        // it.
        timeoutCancelled = false
        if (!isAsrInputActive()) return

        if (shouldCountDown) {
            startNoRecognizeCountdown()
        }

        val mode = if (isAsrEnabled) ASRMode.VAD else ASRMode.HANDLE
        asrService.startWithListener(AsrStartParams(mode, false), asrCallback)
    }

    override fun onPelraLixStatusChanged(oldStatus: DigitalHumanStatus, newStatus: DigitalHumanStatus) {
        // intentionally empty
    }

    override fun release(asyncCallback: AsyncCallback) {
        // The listener is swapped before cancelling, so any later onInputCancel calls
        // asyncCallback.onStateChanged(true) and never reaches the old listener.
        setInputListener(AsyncCancelCallback(asyncCallback))
        asrService.cancelRecord()
        asrService.release()
    }

    override fun stopRecord(cancel: Boolean) {
        LogFacade.getLogger().d("PanelAsrService", "stopRecord: cancel = $cancel")
        // Timers are cleared first so neither can fire onNoRecognize or a second cancel after this
        // stop.
        cancelNoRecognizeCountdown()
        cancelTimeoutCountdown()

        if (cancel) {
            asrService.cancelRecord()
            // The listener hears onInputCancel(false) here only if the recorder is no longer
            // recording after the cancel.
            if (!asrService.isRecording) {
                listener?.onInputCancel(false)
            }
        } else {
            asrService.stopRecord()
        }
    }

    override fun setInputListener(listener: AsrInputListener?) {
        this.listener = listener
    }

    override fun onAudioData(data: ByteArray) {
        // intentionally empty
    }

    fun getInputType(): InputType = inputType

    /** Whether the recording was cancelled by its time limit (the no-recognize and cancel countdowns). */
    val isOutOfTimeTenSecond: Boolean get() = timeoutCancelled

    /** The panel's name for [stopRecord]. */
    fun finishRecord(cancel: Boolean) = stopRecord(cancel)

    /** The panel's name for [setShouldCountDown]: no countdown runs while recording is off. */
    fun setRecordEnabled(enabled: Boolean) = setShouldCountDown(enabled)

    fun invokeInputText(txt: String, inputType: InputType, ext: String) {
        LogFacade.getLogger().d("PanelAsrService", "invokeInputText: txt = $txt inputType = $inputType")
        // Text is forwarded only when the input type is not InputTypeNone, the opposite condition
        // to the voice events, and it keeps its own inputType and ext.
        if (!isAsrInputActive()) {
            listener?.onInputResult(RecognitionResult(txt, inputType, ext))
        }
    }

    fun isAsrInputActive(): Boolean = getInputType() is InputTypeNone

    fun cancelNoRecognizeCountdown() {
        // Removing the task and then nulling the field makes repeated calls do nothing the second
        // time.
        if (noRecognizeCountdownTask != null) {
            handler.removeCallbacks(noRecognizeCountdownTask!!)
        }
        noRecognizeCountdownTask = null
    }

    fun cancelTimeoutCountdown() {
        if (timeoutCancelTask != null) {
            handler.removeCallbacks(timeoutCancelTask!!)
        }
        timeoutCancelTask = null
    }

    open fun setInputType(value: InputType) {
        LogFacade.getLogger().d("PanelAsrService", "currentInputType: value = $value")
        // Leaving voice input stops both timers so they cannot fire under another input type;
        // switching back to InputTypeNone does not rearm them.
        if (value !is InputTypeNone) {
            cancelTimeoutCountdown()
            cancelNoRecognizeCountdown()
        }
        inputType = value
    }

    fun setShouldCountDown(enabled: Boolean) {
        // Turning counting off also drops running timers; turning it on only affects the next
        // startRecord.
        if (!enabled) {
            cancelNoRecognizeCountdown()
            cancelTimeoutCountdown()
        }
        shouldCountDown = enabled
    }

    fun startNoRecognizeCountdown() {
        LogFacade.getLogger().d("PanelAsrService", "startNoRecognizeCountdown: ")
        // Removing the earlier task first keeps at most one no-recognize task pending; without it,
        // the old task would still fire after its reference was overwritten.
        cancelNoRecognizeCountdown()
        noRecognizeCountdownTask = NoRecognizeCountdownTask(this)
        handler.postDelayed(noRecognizeCountdownTask!!, 8000L)
    }

    fun startTimeoutCountdown() {
        LogFacade.getLogger().d("PanelAsrService", "startTimeoutCancelCountdown: ")
        // Same single-pending rule for the 7000 ms timer.
        cancelTimeoutCountdown()
        timeoutCancelTask = TimeoutCancelTask(this)
        handler.postDelayed(timeoutCancelTask!!, 7000L)
    }

    open fun enterHostingMode() {
        hosting = true
    }

    open fun exitHostingMode() {
        hosting = false
    }

    companion object {
        /**
         * Only delegates to onTimeoutCancel.
         */
        @JvmStatic
        fun triggerTimeoutCancel(panel: PanelAsrService) {
            onTimeoutCancel(panel)
        }

        @JvmStatic
        fun onTimeoutCancel(panel: PanelAsrService) {
            LogFacade.getLogger().d("PanelAsrService", "timeoutCancelCountdown: ")
            panel.timeoutCancelled = true
            panel.stopRecord(true)
        }

        @JvmStatic
        fun triggerNoRecognizeTimeout(panel: PanelAsrService) {
            onNoRecognizeTimeout(panel)
        }

        @JvmStatic
        fun onNoRecognizeTimeout(panel: PanelAsrService) {
            LogFacade.getLogger().d("PanelAsrService", "noRecognizeCountdown: ")
            panel.listener?.onNoRecognize()
            panel.startTimeoutCountdown()
        }
    }
}

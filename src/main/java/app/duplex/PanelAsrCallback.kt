/*
 * Receives recognizer events for a PanelAsrService and passes them to the panel's input listener.
 * Each event handler logs the panel's input type. It forwards the event only while
 * panel.isAsrInputActive() holds, meaning the input type is InputTypeNone; otherwise the event is
 * dropped. Recognition, error and cancel events also clear the panel's two countdowns. A finished
 * recording is saved through the aliased history service before its text is delivered. Cancels are
 * reported later by posting a task on the panel's main-thread handler.
 */
package app.duplex

import app.asr.AsrListener
import app.asr.ErrorData
import app.asr.ReportCodes
import app.duplex.log.LogFacade
import state.InputTypeNone
import app.duplex.model.RecognitionResult
import app.tts.PanelAsrService as AsrHistory
import com.baidu.newapp.asr.asr_interface.model.AcceptStat
import com.baidu.searchbox.components.digitalhuman.service.error.ErrorType

class PanelAsrCallback(val panel: PanelAsrService) : AsrListener {

    companion object {
        /**
         * Reports a cancel with result true to whatever listener the panel holds when called;
         * nothing happens if that listener is null.
         */
        @JvmStatic
        fun dispatchInputCancel(panel: PanelAsrService) {
            LogFacade.getLogger().d("PanelAsrService", "recordCancel: onInputCancel(true)")
            panel.listener?.onInputCancel(true)
        }

        /**
         * Same effect as dispatchInputCancel, to which it only delegates.
         */
        @JvmStatic
        fun notifyInputCancel(panel: PanelAsrService) {
            dispatchInputCancel(panel)
        }
    }

    override fun onCountDown(countdownTime: String) {
        LogFacade.getLogger().d("PanelAsrService", "onCountDown: currentInputType = ${panel.getInputType()}")
        if (panel.isAsrInputActive()) {
            panel.listener?.onCountDown(countdownTime)
        }
    }

    override fun outOfTime() {
        LogFacade.getLogger().d("PanelAsrService", "outOfTime: currentInputType = ${panel.getInputType()}")
        if (panel.isAsrInputActive()) {
            panel.listener?.onOutOfTime()
        }
    }

    override fun onVoiceRecognized(text: String, acceptStat: AcceptStat) {
        LogFacade.getLogger().d("PanelAsrService", "onVoiceRecognized: currentInputType = ${panel.getInputType()}")
        if (panel.isAsrInputActive()) {
            // Speech was heard, so both countdowns stop and can no longer report no recognition or
            // cancel the recording.
            panel.cancelNoRecognizeCountdown()
            panel.cancelTimeoutCountdown()
            panel.listener?.onVoiceRecognized(RecognitionResult(text, InputTypeNone))
        }
    }

    override fun recordStart() {
        LogFacade.getLogger().d("PanelAsrService", "recordStart: currentInputType = ${panel.getInputType()}")
        if (panel.isAsrInputActive()) {
            panel.listener?.onRecordStart()
        }
    }

    override fun needPermission() {
        LogFacade.getLogger().d("PanelAsrService", "needPermission: currentInputType = ${panel.getInputType()}")
        if (panel.isAsrInputActive()) {
            // Reported as an INPUT-type error with code0104.
            panel.listener?.onInputError(ErrorData(ErrorType.INPUT, ReportCodes.code0104, "asr需要对应权限"))
        }
    }

    override fun recordFinish(result: String, uuId: String?, acceptStat: AcceptStat) {
        LogFacade.getLogger().d("PanelAsrService", "recordFinish: result = $result currentInputType = ${panel.getInputType()} ")
        if (panel.isAsrInputActive()) {
            // A null uuId is passed on as an empty string, and the result is saved before the
            // listener sees it.
            AsrHistory.saveAsrInfo(uuId ?: "", result)
            panel.listener?.onInputResult(RecognitionResult(result, InputTypeNone))
        }
    }

    override fun onSn(sn: String) {

    }

    override fun recordError(errorCode: String?, errorMsg: String) {
        LogFacade.getLogger().d("PanelAsrService", "recordError: errorCode = $errorCode errorMsg = $errorMsg currentInputType = ${panel.getInputType()}")
        if (panel.isAsrInputActive()) {
            panel.cancelTimeoutCountdown()
            panel.cancelNoRecognizeCountdown()
            // Errors with code0102 still stop the countdowns but are never reported to the
            // listener.
            if (errorCode == ReportCodes.code0102) {
                return
            }
            panel.listener?.onInputError(ErrorData(ErrorType.INPUT, errorCode, errorMsg))
        }
    }

    override fun recordCancel(isCancel: Boolean) {
        LogFacade.getLogger().d("PanelAsrService", "recordCancel: currentInputType = ${panel.getInputType()}")
        if (panel.isAsrInputActive()) {
            // Countdowns are cleared only while input is active, but the delayed cancel below is
            // posted in every case.
            panel.cancelTimeoutCountdown()
            panel.cancelNoRecognizeCountdown()
        }
        // Tell the listener about the cancel a little later
        panel.handler.postDelayed(DelayedCancelTask(panel), 200L)
    }

    /**
     * This callback and the ones after it, through onGetTTSData, ignore their data.
     */
    override fun onPartialResult(text: String) {
    }

    override fun onReady() {
    }

    override fun onEvent(name: String, value: String) {
    }

    override fun onEnd() {
    }

    override fun onGetCustomData(data: String, token: String, sn: String) {
    }

    override fun onChainFinish(sn: String) {
    }

    override fun onGetTTSData(extraData: String, data: ByteArray, sn: String) {
    }

    /**
     * Volume levels pass through unchanged, but only while input is active.
     */
    override fun onVolumeChanged(volume: Int) {
        if (panel.isAsrInputActive()) {
            panel.listener?.onVolumeChanged(volume)
        }
    }
}

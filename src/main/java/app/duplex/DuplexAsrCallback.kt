/*
 * Relays speech-recognition engine events to the owning DuplexAsrService, its listener and its
 * input handler. Recording events, namely start, volume, errors, recognition and final results,
 * reach the listener only while owner.isAsrInputActive() is true. Custom data, chain finish and
 * TTS data go to the input handler with no such check. The owner's countdownPending flag links the
 * methods: the first accepted recognition sets it, and later non-rejected recognitions keep
 * forwarding text. An accepted final result clears it. A rejected final result while the flag is
 * set switches from the timeout countdown to the no-recognize countdown and sends an empty result.
 */
package app.duplex

import app.asr.AsrListener
import app.asr.ReportCodes
import app.asr.ErrorData
import app.duplex.model.RecognitionResult
import state.InputTypeNone
import app.duplex.log.LogFacade
import com.baidu.newapp.asr.asr_interface.model.AcceptStat
import com.baidu.searchbox.components.digitalhuman.service.error.ErrorType
import com.baidu.xiaoyan.chat.landing.panel.service.data.TTSType

internal class DuplexAsrCallback(
    private val owner: DuplexAsrService
) : AsrListener {

    override fun recordStart() {
        LogFacade.getLogger().d("DuplexAsrService", "duplex recordStart")
        if (owner.isAsrInputActive()) {
            owner.listener?.onRecordStart()
        }
    }

    /**
     * The 200 ms delayed cancel notice is posted even when input is inactive; only the countdown
     * cleanup depends on the active check.
     */
    override fun recordCancel(handled: Boolean) {
        LogFacade.getLogger().d("DuplexAsrService", "duplex recordCancel handled = $handled")
        if (owner.isAsrInputActive()) {
            owner.cancelTimeoutCountdown()
            owner.cancelNoRecognizeCountdown()
        }

        owner.handler.postDelayed(
            { owner.listener?.onInputCancel(true) },
            200L
        )
    }

    /**
     * Partial results are dropped here; interim text reaches the listener only through
     * onVoiceRecognized.
     */
    override fun onPartialResult(text: String) {
    }

    override fun onReady() {
    }

    override fun onEvent(name: String, value: String) {
    }

    override fun onEnd() {
    }

    override fun onCountDown(countdownTime: String) {
    }

    override fun outOfTime() {
    }

    override fun onSn(sn: String) {
    }

    override fun onVolumeChanged(volume: Int) {
        // Volume updates are discarded while input is inactive.
        if (owner.isAsrInputActive()) {
            owner.listener?.onVolumeChanged(volume)
        }
    }

    override fun recordError(errorCode: String?, errorMsg: String) {
        LogFacade.getLogger().d(
            "DuplexAsrService",
            "duplex recordError errorCode = $errorCode, errorMsg = $errorMsg"
        )
        if (owner.isAsrInputActive()) {
            owner.cancelTimeoutCountdown()
            owner.cancelNoRecognizeCountdown()

            // A code0102 error still stops both countdowns but is not passed on to the listener as
            // an input error.
            if (errorCode == ReportCodes.code0102) {
                return
            }
            owner.listener?.onInputError(ErrorData(ErrorType.INPUT, errorCode, errorMsg))
        }
    }

    override fun needPermission() {
        LogFacade.getLogger().d("DuplexAsrService", "duplex needPermission: ")
        if (owner.isAsrInputActive()) {
            // A missing permission is reported as an INPUT error carrying code0104.
            owner.listener?.onInputError(
                ErrorData(
                    ErrorType.INPUT,
                    ReportCodes.code0104,
                    "duplex需要对应权限"
                )
            )
        }
    }

    override fun onVoiceRecognized(text: String, acceptStat: AcceptStat) {
        LogFacade.getLogger().d(
            "DuplexAsrService",
            "duplex onVoiceRecognized text = $text, $acceptStat, ${owner.countdownPending}"
        )
        if (owner.isAsrInputActive()) {
            // With countdownPending false and ACCEPT, a round starts. With the flag true and
            // anything but REJECT, the text is forwarded. Every other combination, such as false
            // with a non-ACCEPT stat or true with REJECT, does nothing.
            when {
                // Setting the flag first sends later recognitions in the same round to the second
                // branch, so the tracker, the manager's factory (if set) and the handler reset run
                // only once per round.
                !owner.countdownPending && acceptStat == AcceptStat.ACCEPT -> {
                    owner.countdownPending = true
                    owner.tracker.cancelFlow()
                    owner.manager.factory?.invoke()
                    owner.getInputHandler().reset()
                    owner.tracker.cancelFlow()
                    owner.cancelNoRecognizeCountdown()
                    owner.cancelTimeoutCountdown()
                    owner.listener?.onVoiceRecognized(RecognitionResult(text, InputTypeNone))
                }

                owner.countdownPending && acceptStat != AcceptStat.REJECT -> {
                    owner.getInputHandler().reset()
                    owner.cancelNoRecognizeCountdown()
                    owner.cancelTimeoutCountdown()
                    owner.listener?.onVoiceRecognized(RecognitionResult(text, InputTypeNone))
                }
            }
        }
    }

    override fun recordFinish(result: String, sn: String?, acceptStat: AcceptStat) {
        LogFacade.getLogger().d(
            "DuplexAsrService",
            "duplex recordFinish result = $result, sn = $sn, accept = $acceptStat"
        )
        if (owner.isAsrInputActive()) {
            // For example, a REJECT with countdownPending false only logs; with the flag true, the
            // listener also gets a result with empty text.
            if (acceptStat != AcceptStat.ACCEPT) {
                LogFacade.getLogger().d(
                    "DuplexAsrService",
                    "录制最终结果拒识, result:$result, sn: $sn, acceptStat: $acceptStat"
                )
                if (owner.countdownPending) {
                    owner.cancelTimeoutCountdown()
                    owner.startNoRecognizeCountdown()

                    owner.listener?.onInputResult(RecognitionResult("", InputTypeNone))
                }
            } else {
                // A null sn skips starting the tracker flow, but the accepted result is still
                // delivered.
                sn?.let {
                    owner.tracker.startFlow(it)
                }

                // Clearing the flag lets the next accepted recognition start a fresh round through
                // the first branch of onVoiceRecognized.
                owner.countdownPending = false
                owner.listener?.onInputResult(RecognitionResult(result, InputTypeNone))
            }
        }
    }

    override fun onGetCustomData(data: String, token: String, sn: String) {
        LogFacade.getLogger().d(
            "DuplexAsrService",
            "duplex onGetCustomData: data size = ${data.length}, token = $token, sn = $sn"
        )
        // The trailing lambda ends the tracker flow for this sn with the NEWAPP type;
        // handleRawEvent decides when it runs.
        owner.getInputHandler().handleRawEvent(data, token) {
            owner.tracker.endFlow(sn, TTSType.NEWAPP)
        }
    }

    override fun onChainFinish(sn: String) {
        LogFacade.getLogger().d("DuplexAsrService", "duplexChainFinish: sn = $sn")
        // The chain end for sn is marked whether or not input is active.
        owner.getInputHandler().markChainEnd(sn)
    }

    override fun onGetTTSData(
        extraData: String,
        data: ByteArray,
        sn: String
    ) {
        LogFacade.getLogger().d("DuplexAsrService", "duplex onGetTTSData: extraData = $extraData")
        // Follows the same pattern as onGetCustomData, but here the flow is ended with the BDTTS
        // type.
        owner.getInputHandler().processVoiceData(extraData, data) {
            owner.tracker.endFlow(sn, TTSType.BDTTS)
        }
    }
}

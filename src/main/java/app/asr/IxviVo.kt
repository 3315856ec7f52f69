/*
 * Subclasses implement the eight abstract callbacks. Each AsrListener method below forwards its
 * arguments, unchanged and in the same order, to one of them. The rest are empty, so a subclass
 * does not need to override them.
 */
package app.asr

import com.baidu.newapp.asr.asr_interface.model.AcceptStat

/**
 * A full-duplex recognition listener: the ASR service's callbacks under the duplex session's names
 * (a partial or final text with its acceptance, the session's serial number, the server's token data
 * and speech audio). Callbacks the duplex session has no use for do nothing.
 */
abstract class IxviVo : AsrListener {
    abstract fun onPartialResult(text: String, acceptStat: AcceptStat)
    abstract fun onPermissionRequired()
    abstract fun onFinalResult(result: String, extra: String?, acceptStat: AcceptStat)
    abstract fun onSessionStart(sn: String)
    abstract fun onError(extra: String?, errorMsg: String)
    abstract fun onCancel(canceled: Boolean)
    abstract fun onTokenData(data: String, token: String, sn: String)
    abstract fun onAudioData(extraData: String, data: ByteArray, sn: String)

    /**
     * Partial texts arrive only here, with their AcceptStat; the one-argument onPartialResult
     * further down does nothing.
     */
    override fun onVoiceRecognized(text: String, acceptStat: AcceptStat) = onPartialResult(text, acceptStat)
    override fun needPermission() = onPermissionRequired()
    override fun recordFinish(text: String, extra: String?, acceptStat: AcceptStat) = onFinalResult(text, extra, acceptStat)
    override fun onSn(sn: String) = onSessionStart(sn)
    /**
     * The error code becomes onError's first argument, the one named extra.
     */
    override fun recordError(errorCode: String?, message: String) = onError(errorCode, message)
    override fun recordCancel(state: Boolean) = onCancel(state)
    override fun onGetCustomData(data: String, token: String, sn: String) = onTokenData(data, token, sn)
    override fun onGetTTSData(extraData: String, data: ByteArray, sn: String) = onAudioData(extraData, data, sn)

    override fun onPartialResult(text: String) {}
    override fun recordStart() {}
    override fun onEvent(name: String, value: String) {}
    override fun onEnd() {}
    override fun onCountDown(countdownTime: String) {}
    override fun outOfTime() {}
    override fun onChainFinish(sn: String) {}
}

package app.duplex

import app.asr.AsrInputListener
import app.asr.error.ErrorData
import app.asr.result.ResultMeta
import app.check.Condition

/**
 * Gives every AsrInputListener callback an empty body, so subclasses override only the events they
 * need.
 */
abstract class AbstractDownloadListener : AsrInputListener {

    override fun onStart() {

    }

    override fun onError(errorData: ErrorData) {
    }

    override fun onResult(result: Condition, meta: ResultMeta?) {
    }

    override fun onStop() {
    }

    override fun onCancel() {
    }

    override fun onResultData(resultData: Condition) {
    }

    override fun onCountdown(countdownTime: String) {
    }

    override fun onVolumeChanged(volume: Int) {
    }
}

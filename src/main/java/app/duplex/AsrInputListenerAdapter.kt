/*
 * Events a subclass does not override are dropped silently. Errors, cancels, time-outs, countdown
 * ticks, volume changes and recognition results all go nowhere, so a subclass that must react to a
 * failure has to override onInputError or onOutOfTime itself.
 */
package app.duplex

import app.asr.AsrInputListener
import app.asr.ErrorData
import app.duplex.model.RecognitionResult

/**
 * Gives every AsrInputListener callback an empty body, so subclasses override only the events they
 * need.
 */
abstract class AsrInputListenerAdapter : AsrInputListener {

    override fun onRecordStart() {

    }

    override fun onInputError(errorData: ErrorData) {
    }

    override fun onInputResult(result: RecognitionResult) {
    }

    override fun onNoRecognize() {
    }

    override fun onInputCancel(result: Boolean) {
    }

    override fun onVoiceRecognized(result: RecognitionResult) {
    }

    override fun onCountDown(countdownTime: String) {
    }

    override fun onOutOfTime() {
    }

    override fun onVolumeChanged(volume: Int) {
    }
}

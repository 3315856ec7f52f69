/*
 * Every override runs its work inside state.onAsrCallback under its own name and tells the state's
 * listener only when one is set. The final-result action and the error hand-off run either way.
 */
package pelralix.state

import app.asr.ErrorData
import app.duplex.AsrInputListenerAdapter
import app.duplex.model.RecognitionResult
import com.baidu.searchbox.components.digitalhuman.core.state.DigitalHumanAction

/** The speech input's listener while the session listens: tells the session's owner, and moves on once text is heard. */
class StartCallback(private val state: ListeningState) : AsrInputListenerAdapter() {

    override fun onRecordStart() = state.onAsrCallback("onRecordStart") {
        state.listener?.onRecordStart()
    }

    override fun onVoiceRecognized(result: RecognitionResult) = state.onAsrCallback("onVoiceRecognized") {
        // Partial results go to the listener with false, final results with true.
        state.listener?.onVoiceRecordResult(result, false)
    }

    override fun onInputResult(result: RecognitionResult) = state.onAsrCallback("onInputResult") {
        state.listener?.onVoiceRecordResult(result, true)
        // Only a final result with text sends ASR_RESULT; an empty one still reaches the listener
        // but sends no action.
        if (result.text.isNotEmpty()) {
            state.sendAction(DigitalHumanAction.ASR_RESULT)
        }
    }

    override fun onInputError(errorData: ErrorData) = state.onAsrCallback("onInputError") {
        // Errors go to the state's own onError rather than straight to the listener.
        state.onError(errorData)
    }

    override fun onInputCancel(result: Boolean) = state.onAsrCallback("onInputCancel") {
        state.listener?.onRecordCancel()
    }

    override fun onNoRecognize() = state.onAsrCallback("onNoRecognize") {
        state.listener?.onNoVoiceRecognized()
    }

    override fun onCountDown(countdownTime: String) = state.onAsrCallback("onCountDown") {
        state.listener?.onCountdown(countdownTime)
    }
}

/*
 * Only the members without bodies must be implemented. The rest are default methods that forward
 * to them under the names the session states use, so an implementation needs no code for the
 * aliases.
 */
package voice

import app.asr.ErrorData
import app.duplex.model.RecognitionResult
import com.baidu.searchbox.components.digitalhuman.service.DigitalHumanStatus
import frame.FirstFrameData

/** What the voice session tells its owner: recording, recognition, speech, status, pause and errors. */
interface ErrorReporter {
    fun onNoVoiceRecognized()

    fun onRecordCancel()

    fun onRecordStart()

    fun onTtsStart(utteranceId: String)

    fun onPelraLixStatusChanged(oldHumanStatus: DigitalHumanStatus, newHumanStatus: DigitalHumanStatus)

    fun onVoiceRecordResult(resultData: RecognitionResult, isFinal: Boolean)

    fun onVoiceError(errorData: ErrorData)

    fun onCountdown(countdownTime: String)

    fun onPauseStateChange(pause: Boolean)

    fun onTtsComplete(text: String, utteranceId: String, chunkData: String)

    fun onTtsError(errorData: ErrorData)

    fun onTtsProgress(text: String, utteranceId: String, percent: Int, chunkData: String)

    fun onFirstFrame(firstFrameData: FirstFrameData?)

    /** The index of the answer's piece that the speech presenter plays. */
    fun onTtsPlayIndex(index: Int)

    // The session states' names for the members above.
    fun onStatusChanged(old: DigitalHumanStatus, new: DigitalHumanStatus) = onPelraLixStatusChanged(old, new)

    /**
     * onError and report both end in onVoiceError; show is the one error path that does nothing.
     */
    fun onError(errorData: ErrorData) = onVoiceError(errorData)

    fun report(errorData: ErrorData) = onVoiceError(errorData)

    /** Shows an error to the user; the panel shows its own tip, so nothing is shown here. */
    fun show(errorData: ErrorData) {}

    /**
     * onPlayStart, onPlayComplete and onPauseChanged pass their arguments on unchanged.
     */
    fun onPlayStart(utteranceId: String) = onTtsStart(utteranceId)

    /**
     * The same index goes first to onTtsProgress and then to onTtsPlayIndex, in that order, so
     * both hear every progress step.
     */
    fun onPlayProgress(text: String, utteranceId: String, index: Int, chunkData: String) {
        onTtsProgress(text, utteranceId, index, chunkData)
        onTtsPlayIndex(index)
    }

    fun onPlayComplete(text: String, utteranceId: String, chunkData: String) = onTtsComplete(text, utteranceId, chunkData)

    fun onPauseChanged(pause: Boolean) = onPauseStateChange(pause)

}

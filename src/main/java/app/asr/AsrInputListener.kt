/*
 * The speech service calls these during one recording: at its start, as results arrive and at the
 * end, for each way the recording can stop, and with countdown and volume updates along the way.
 */
package app.asr

import app.duplex.model.RecognitionResult

/** What a speech input service tells the voice session about a recording. */
interface AsrInputListener {
    fun onRecordStart()

    fun onVoiceRecognized(result: RecognitionResult)

    fun onInputResult(result: RecognitionResult)

    fun onInputError(errorData: ErrorData)

    fun onInputCancel(result: Boolean)

    fun onNoRecognize()

    fun onCountDown(countdownTime: String)

    fun onOutOfTime()

    fun onVolumeChanged(volume: Int)
}

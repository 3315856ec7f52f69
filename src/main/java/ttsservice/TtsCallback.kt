/*
 * The callbacks a speech task's listener gets. Each call carries the PlayTask it concerns, except
 * onError, which carries only the error data.
 */
package ttsservice

import app.asr.ErrorData
import app.tts.PlayTask

/** Told how a task's speech goes: start, the text spoken so far, its audio, completion or error. */
interface TtsCallback {
    fun onStart(task: PlayTask, utteranceId: String)

    fun onProgress(task: PlayTask, text: String, utteranceId: String, index: Int, extra: String?)

    fun onTextUpdate(task: PlayTask, utteranceId: String, text: String)

    fun onAudioData(task: PlayTask, data: ByteArray, isEnd: Boolean)

    fun onComplete(task: PlayTask, text: String, utteranceId: String, extra: String?, isInterrupt: Boolean)

    fun onError(errorData: ErrorData)
}

/*
 * Forwards each call to the given TtsCallback unchanged, filling in the usual values when a Kotlin
 * caller leaves them out (extra null, isInterrupt false); @JvmStatic lets Java call them as static
 * methods.
 */
package ttsservice

import app.tts.PlayTask

/** [TtsCallback]'s calls with their usual values: no extra, not interrupted. */
object TtsCallbackDefaults {
    @JvmStatic
    fun onProgress(callback: TtsCallback, task: PlayTask, text: String, utteranceId: String, index: Int, extra: String? = null) =
        callback.onProgress(task, text, utteranceId, index, extra)

    @JvmStatic
    fun onComplete(callback: TtsCallback, task: PlayTask, text: String, utteranceId: String, extra: String? = null, isInterrupt: Boolean = false) =
        callback.onComplete(task, text, utteranceId, extra, isInterrupt)
}

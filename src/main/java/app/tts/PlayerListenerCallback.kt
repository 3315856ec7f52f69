/*
 * Adapts the playback callback to the page listener: start maps to onPlayBegin, progress becomes a
 * percentage of the length of [text], and finish reports exactly one of error, interrupt or end.
 */
package app.tts

import app.playback.PlayCallback

/**
 * Hands what the TTS manager tells of [text] on to a page's speech [listener]: the start, the share
 * of the text spoken, and the end (played out, stopped by the user or failed).
 */
class PlayerListenerCallback(override val text: String, private val listener: IBaseTTSPlayerListener) : PlayCallback {
    override fun onStart() = listener.onPlayBegin()

    override fun onProgress(progress: Int) {
        // Progress counts characters of text, so 10 of 40 gives 25f. An empty text reports 100 at
        // once instead of dividing by a zero length.
        val percentage = if (text.isEmpty()) 100f else progress * 100f / text.length
        listener.onProgress(percentage, progress, "")
    }

    override fun onPause() {}

    override fun finish(fromUser: Boolean, fromError: Boolean) {
        when {
            // An error takes precedence when both flags are set.
            fromError -> listener.onError(NewSpeechError(1), text, 0)
            fromUser -> listener.onPlayInterrupt()
            else -> listener.onPlayEnd()
        }
    }
}

/*
 * Stand-in for the TTS SDK's callback type TtsTextListener (a group's playback: start, the text spoken
 * so far, completion); the engine stand-in never calls it back.
 */
package ttscallback

interface TtsTextListener {
    fun onStart()

    fun onText(currentText: String, cursor: Int)

    fun onTextUpdate(currentText: String)

    fun onComplete(isInterrupt: Boolean, isNetworkError: Boolean)
}

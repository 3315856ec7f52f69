/*
 * Stand-in for the TTS SDK's callback type SpeechListener; the engine stand-in tells it a play's start and end.
 * Its members are the ones the app's listeners implement.
 */
package ttscallback

interface SpeechListener {
    fun onStart() {}

    fun onPause() {}

    fun onProgress(progress: Int) {}

    fun onComplete(isInterrupt: Boolean, isNetworkError: Boolean) {}

    fun getText(): String = ""
}

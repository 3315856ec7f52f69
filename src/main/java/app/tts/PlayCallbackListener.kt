/*
 * A fun interface, so a Kotlin lambda can serve as the listener.
 */
package app.tts

import scheme.TtsEventMessage

/** Takes the "newtts" dispatcher's events to the page that asked for the speech. */
fun interface PlayCallbackListener {
    fun onEvent(message: TtsEventMessage)
}

package app.tts

/**
 * The page's streamed speech (the TTS dispatcher's sessions, spoken through [TtsManager]): stopping
 * it stops the speech it plays.
 */
object PlayerRecorder {
    fun stop() = TtsManager.stopInternal(true)
}

/*
 * Callbacks a caller implements to follow its text through the TTS manager; only onStart has an
 * empty default.
 */
package app.playback

/**
 * What a caller of the TTS manager hears back about the text it asked to speak: its progress, a
 * pause, and the end (by the user, by an error, or played out).
 */
interface PlayCallback {
    /** The text being spoken. */
    val text: String?

    /** The text started playing. */
    fun onStart() {}

    fun onProgress(progress: Int)

    fun onPause()

    /**
     * Both flags false means the text played to its end.
     */
    fun finish(fromUser: Boolean, fromError: Boolean)
}

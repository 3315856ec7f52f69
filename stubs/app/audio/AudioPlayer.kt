/*
 * Stand-in for the host's audio stream player (it plays the server's own speech audio on the device's
 * speaker, which is not here). It plays nothing: it keeps the texts it was given, in order, with
 * the supplement texts appended to them, and its state (playing, paused, stopped) and volume.
 */
package app.audio

class AudioPlayer {
    var dataListener: DataListener? = null

    /** The texts of the audio chunks given to play, in order. */
    val played = mutableListOf<String>()
    val appended = mutableListOf<TextEvent>()
    var volume = 1.0f
        private set
    var isPaused = false
        private set
    var isStopped = true
        private set

    fun play(text: String, data: ByteArray, internal: Boolean, needCache: Boolean, offset: Long?) {
        played += text
        isStopped = false
    }

    fun appendText(event: TextEvent) {
        appended += event
    }

    fun setVolume(volume: Float) {
        this.volume = volume
    }

    fun pause() {
        isPaused = true
    }

    fun resume() {
        isPaused = false
    }

    fun stop(fromUser: Boolean = false) {
        isStopped = true
        isPaused = false
    }

    fun release() {
        stop()
        played.clear()
        appended.clear()
    }
}

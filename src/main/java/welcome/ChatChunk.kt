/*
 * Holds the publisher page's mask listener and the last night-mode flag passed to
 * onNightModeChanged.
 */
package welcome

/**
 * The publisher page's content: tells [maskListener] when its mask's gradient changes.
 */
class ChatChunk {
    var maskListener: InputModeBridge? = null

    private var nightMode = false

    fun onNightModeChanged(nightMode: Boolean) {
        this.nightMode = nightMode
    }
}

/*
 * Stand-in for the host audio player's types: a text appended to the audio being played (with its
 * supplement data) and the listener told when a supplement is late.
 */
package app.audio

data class TextEvent(val text: String, val supplement: String)

interface DataListener {
    fun onDataRow(callback: Function2<String?, Boolean, Unit>)
}

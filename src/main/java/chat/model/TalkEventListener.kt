/*
 * Callbacks for talk status, count, info with character, and tip updates.
 */
package chat.model

interface TalkEventListener {
    fun onStatusChanged(status: Int)
    fun onCountChanged(count: Int)
    fun onInfoUpdated(status: Int, character: TalkCharacter?)
    fun onTip(tip: String)
}

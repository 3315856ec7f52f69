/*
 * Implements every TalkEventListener callback as a no-op, so subclasses override only needed
 * events.
 */
package chat.model

abstract class TalkEventAdapter : TalkEventListener {
    override fun onStatusChanged(status: Int) {}
    override fun onCountChanged(count: Int) {}
    override fun onInfoUpdated(status: Int, character: TalkCharacter?) {}
    override fun onTip(tip: String) {}
}

/*
 * Callback that re-reads the share control config into the given controller each time it is
 * invoked.
 */
package app.share.voicechat

class ShareInitAction(private val controller: VoiceShareController) : () -> Unit {
    override fun invoke() {
        controller.loadShareControl()
    }
}

/*
 * Callback that forwards release to the sheet's listener; with a null listener it does nothing.
 */
package app.share.voicechat

import ai.share.ShareSheet

class ShareReleaseAction(private val panel: ShareSheet) : () -> Unit {
    override fun invoke() {
        panel.listener?.onRelease()
    }
}

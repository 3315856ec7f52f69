/*
 * Runs the optional lambda on each state change, ignoring status.
 */
package app.chat.landing

import voice.AsyncCallback

internal class OnStateChangeAction(private val callback: (() -> Unit)?) : AsyncCallback {
    override fun onStateChanged(status: Boolean) {
        callback?.invoke()
    }

}

/*
 * Turns an input cancel event into cancel(true) on the wrapped AsyncCallback, whatever the handled
 * flag says.
 */
package app.duplex

import app.asr.callback.AsyncCallback

internal class CancelRunnable(
    private val controller: AsyncCallback
) : AsrInputListenerAdapter() {
    override fun onCancel(handled: Boolean) {
        controller.cancel(true)
    }
}

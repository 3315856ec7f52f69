/*
 * Turns every input cancel, whatever its result flag, into onStateChanged(true) on callback.
 */
package app.duplex

import voice.AsyncCallback

class AsyncCancelCallback(val callback: AsyncCallback) : AsrInputListenerAdapter() {
    override fun onInputCancel(result: Boolean) {
        callback.onStateChanged(true)
    }
}

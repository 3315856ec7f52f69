/*
 * Adapts a function that takes no arguments to AsyncCallback and ignores the success value.
 */
package pelralix.state

import pelralix.callback.AsyncCallback

class ResultCallbackAdapter(private val callback: () -> Unit) : AsyncCallback {

    override fun onResult(success: Boolean) {
        callback()
    }
}

/*
 * Adapts an optional callback to the dialog listener, running it only on confirm.
 */
package app.chat.history

import dialog.ActionListener

class ActionCallbackAdapter(private val callback: (() -> Unit)?) : ActionListener {

    override fun onCancel() {
        // nothing to do
    }

    override fun onConfirm() {
        callback?.invoke()
    }

}

/*
 * Collects a confirm dialog's texts and listener in mutable fields, then builds and shows a
 * platform AlertDialog from them.
 */
package dialog

import android.app.AlertDialog
import android.content.Context

/**
 * A dialog that asks the user to confirm an action: title, message, a confirm and a cancel button.
 */
class ConfirmDialog(private val context: Context) {
    var title: CharSequence? = null
    var message: CharSequence? = null
    var confirmText: CharSequence? = null
    var onConfirm: ActionListener? = null

    /**
     * Each call builds a new dialog from the current fields; with onConfirm null, both buttons
     * only dismiss.
     */
    fun show(): AlertDialog = AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(confirmText) { _, _ -> onConfirm?.onConfirm() }
        .setNegativeButton(android.R.string.cancel) { _, _ -> onConfirm?.onCancel() }
        .show()
}

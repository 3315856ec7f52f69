/*
 * A plain mutable holder of a confirm dialog's settings. positiveText and positiveListener are
 * aliases that store into confirmText and callback, so setting either name changes both.
 */
package app.keys

import android.app.Dialog
import android.content.Context

/**
 * What a confirm dialog shows: a title, a message and two buttons. The first button runs
 * callback.onPrimaryAction(), the second (confirmText) callback.onSecondaryAction(). DialogManager
 * shows it.
 */
class ConfirmDialogConfig(val context: Context) {
    var title: CharSequence? = null
    var message: CharSequence? = null
    var confirmText: CharSequence? = null
    var callback: ActionCallback? = null

    // The detail page's names: the second button's text and the dialog's callback.
    var positiveText: CharSequence?
        get() = confirmText
        set(value) { confirmText = value }

    var positiveListener: ActionCallback?
        get() = callback
        set(value) { callback = value }

    /** The dialog while it is shown. */
    var dialog: Dialog? = null

    /**
     * False when no dialog is attached, and also when the attached one is not showing.
     */
    val isShowing: Boolean
        get() = dialog?.isShowing == true
}

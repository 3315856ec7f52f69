/*
 * Two callbacks, one for each button of a confirm dialog.
 */
package dialog

/**
 * The buttons of a confirm dialog.
 */
interface ActionListener {
    fun onCancel()

    fun onConfirm()
}

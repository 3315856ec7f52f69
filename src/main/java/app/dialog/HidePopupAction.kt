/*
 * Close callback for the browser controller; closes the sheet and posts HidePopupEvent.
 */
package app.dialog

internal object HidePopupAction : () -> Unit {
    override fun invoke() {
        dismissSheetAndNotify()
    }
}

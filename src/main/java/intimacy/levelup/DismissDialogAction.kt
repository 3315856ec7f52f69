/*
 * Closes the given dialog 200 ms after being invoked, posted through its effect view, and does
 * nothing if the dialog is no longer showing.
 */
package intimacy.levelup

class DismissDialogAction(
    private val dialog: UpdateEffectDialog
) : Function0<Unit> {
    override fun invoke() {
        dialog.effectView.postDelayed({
            dismissIfShowing(dialog)
        }, 200)
    }

    private fun dismissIfShowing(dialog: UpdateEffectDialog) {
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }
}

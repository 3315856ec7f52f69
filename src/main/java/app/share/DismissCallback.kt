/*
 * A callback that hides the panel, then calls any dismiss listener.
 */
package app.share

internal class DismissCallback(val presenter: SharePanelController) : () -> Unit {
    override fun invoke() {
        presenter.hide()
        presenter.onDismiss?.invoke()
    }
}

/*
 * Supplies the sheet's content: the held controller's view, or null.
 */
package app.dialog

import android.view.View

internal object BrowserViewGetter : () -> View? {
    override fun invoke(): View? = controllerRef?.get()?.view
}

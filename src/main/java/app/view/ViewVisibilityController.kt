/*
 * A MenuAnimator without animation: show sets VISIBLE at once, and dismiss only runs the callback.
 */
package app.view

import android.view.View

class ViewVisibilityController : MenuAnimator {

    override fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    override fun dismiss(view: View, onDismiss: () -> Unit) {
        onDismiss.invoke()
    }
}

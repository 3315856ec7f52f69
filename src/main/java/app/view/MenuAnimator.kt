/*
 * Show/hide contract for a menu view. dismiss reports completion through its callback rather than
 * by returning.
 */
package app.view

import android.view.View

/**
 * Shows and hides a menu's content; dismiss calls onDismiss when the content is gone.
 */
interface MenuAnimator {

    fun show(view: View)

    fun dismiss(view: View, onDismiss: () -> Unit)
}

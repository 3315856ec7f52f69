/*
 * Extends the app's lifecycle listener with title-bar and share-view control. showShareView takes
 * a nullable dismiss callback, and dismissing and cancelling are separate calls.
 */
package landingpage

import android.view.View
import app.lifecycle.LifecycleListener

/**
 * The chat screen's presenter as its screen and the share view see it: the screen's lifecycle and
 * the share view laid over the page.
 */
interface ChatLandingPageView : LifecycleListener {
    fun hideTitleBar()

    fun showShareView(shareView: View, onDismiss: (() -> Unit)?)

    fun dismissShareView()

    fun onShareCancel()
}

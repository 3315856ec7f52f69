/*
 * Delegates every LoadingPage member to a BrowserStatusController, except showError and hideError,
 * which forward first and then tell the listener. The private constructor makes the delegate and
 * status the same object.
 */
package webview

import android.content.Context
import browserstatus.BrowserStatusController
import loading.LoadingPage

/**
 * The group chat page's loading and error overlay (the app's [BrowserStatusController]), telling
 * [setErrorStateListener]'s listener when the error view shows (true) or goes (false).
 */
class BrowserConfig private constructor(private val status: BrowserStatusController) : LoadingPage by status {
    constructor(context: Context) : this(BrowserStatusController(context))

    private var errorStateListener: ((Boolean) -> Unit)? = null

    fun setErrorStateListener(listener: ((Boolean) -> Unit)?) {
        errorStateListener = listener
    }

    override fun showError() {
        status.showError()
        // The listener hears on every call, after the controller has acted; with no listener set,
        // only the controller acts.
        errorStateListener?.invoke(true)
    }

    override fun hideError() {
        status.hideError()
        errorStateListener?.invoke(false)
    }
}

/*
 * The page places getContentView's view where its content goes, then switches states with these
 * calls, and retries come back through the listener.
 */
package loadstate

import android.view.View

/**
 * The loading and error states shown over a page while its content loads: a spinner, or an error
 * with a retry button.
 */
interface ChatSettings {
    /** The view that shows the states; the page adds it where its content goes. */
    fun getContentView(): View

    fun showLoading()

    fun hideLoading()

    /** Shows the error; [noNetwork] when the device has no connection. */
    fun showError(noNetwork: Boolean)

    /** Called when the error's retry button is tapped. */
    fun setOnRetryListener(listener: () -> Unit)
}

/*
 * Keeps the controller; each run calls its hideLoading.
 */
package browserstatus

// Ends the loading state of the controller's status view; posted by setLoading(false).
internal class HideRunnable(private val controller: BrowserStatusController) : Runnable {
    override fun run() {
        controller.hideLoading()
    }
}

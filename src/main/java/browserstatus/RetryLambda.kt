package browserstatus

// Forwards the status view's retry action to the controller's listener, if one is set.
internal class RetryLambda(private val controller: BrowserStatusController) : () -> Unit {
    override fun invoke() {
        // The listener is read at each retry, so one set after the view exists still gets it.
        controller.listener?.onRetry()
    }
}

/*
 * Wraps three timed steps of a PanelAsrService's speech input as Runnables. Each one keeps the
 * panel it was made for and, when run, passes that panel to one static hook of PanelAsrService or
 * PanelAsrCallback.
 */
package app.duplex

/** The no-recognize countdown's end: the listener hears of it and the cancel countdown starts. */
class NoRecognizeCountdownTask(private val panel: PanelAsrService) : Runnable {
    override fun run() = PanelAsrService.triggerNoRecognizeTimeout(panel)
}

/** The cancel countdown's end: the recording is cancelled. */
class TimeoutCancelTask(private val panel: PanelAsrService) : Runnable {
    override fun run() = PanelAsrService.triggerTimeoutCancel(panel)
}

/** Tells the listener of a cancel, a little after the service reported it. */
class DelayedCancelTask(private val panel: PanelAsrService) : Runnable {
    override fun run() = PanelAsrCallback.notifyInputCancel(panel)
}

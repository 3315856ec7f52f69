package app.discover

import fps.FpsResultModel

/// Forwards each [FpsResultModel] to the monitor held by the [FpsMonitorController].
internal class ClickForwarder(private val target: FpsMonitorController) : (FpsResultModel) -> Unit {
    /**
     * Calls monitor() on every event; this class keeps no monitor reference.
     */
    override fun invoke(event: FpsResultModel) {
        target.getMonitor().addSample(event)
    }
}

package app.discover

import fps.ClickEvent

/// Forwards each [ClickEvent] to the monitor held by the [FpsMonitorController].
internal class ClickForwarder(private val target: FpsMonitorController) : (ClickEvent) -> Unit {
    /**
     * Calls monitor() on every event; this class keeps no monitor reference.
     */
    override fun invoke(event: ClickEvent) {
        target.monitor().addSample(event)
    }
}

/*
 * Lazy-delegate initializer that builds one PanelAsrCallback bound to the given panel.
 */
package app.duplex

class PanelAsrCallbackFactory(val panel: PanelAsrService) : () -> PanelAsrCallback {
    override fun invoke(): PanelAsrCallback = PanelAsrCallback(panel)
}

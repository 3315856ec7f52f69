package app.elrilio

import n4.ElrilioConfig

internal object FeatureToggleProvider : () -> Boolean {
    /**
     * Cached by ElrilioRuntime, so later toggle changes never switch the chosen scheduler.
     */
    override fun invoke(): Boolean = ElrilioConfig.getInstance().isEnabled()
}

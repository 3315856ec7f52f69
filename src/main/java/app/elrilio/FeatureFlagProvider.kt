/*
 * Reads the config flag that ElrilioRuntime computes once and caches.
 */
package app.elrilio

import n4.ElrilioConfig

internal object FeatureFlagProvider : () -> Boolean {
    override fun invoke(): Boolean = ElrilioConfig.getInstance().isFlagEnabled()
}

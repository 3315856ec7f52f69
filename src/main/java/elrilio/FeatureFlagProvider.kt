/*
 * Returns the feature flag, read afresh from runtime settings on every call.
 */
package elrilio

import runtimeconfig.RuntimeSettings

internal object FeatureFlagProvider {

    fun get(): Boolean = RuntimeSettings.get().featureFlag()
}

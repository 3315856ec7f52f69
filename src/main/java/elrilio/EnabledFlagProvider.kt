/*
 * Returns the enabled flag, read afresh from runtime settings on every call.
 */
package elrilio

import runtimeconfig.RuntimeSettings

internal object EnabledFlagProvider {

    fun get(): Boolean = RuntimeSettings.get().isEnabled()
}

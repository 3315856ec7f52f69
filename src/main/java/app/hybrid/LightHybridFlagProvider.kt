/*
 * Reads the light-hybrid switch from remote config, defaulting to false.
 */
package app.hybrid

import remoteconfig.RemoteConfigManager

object LightHybridFlagProvider : () -> Boolean {
    override fun invoke(): Boolean {
        return RemoteConfigManager.getInstance().getBoolean("newapp_light_hybrid_android", false)
    }
}

/*
 * Resolves the volume from remote config on every call; nothing is cached.
 */
package bgmconfig

import config.ConfigStore

/** The chat page's background music volume (remote ("chatConf", "bgmVolume"), 0..1, 0.3 by default). */
object BgmConfig {
    private const val DEFAULT_VOLUME = 0.3f

    /**
     * For example, "1.5" is clamped to 1.0, while "abc" or a missing entry gives 0.3.
     */
    @JvmStatic
    fun getVolume(): Float =
        ConfigStore.getValue("chatConf", "bgmVolume")?.toFloatOrNull()?.coerceIn(0f, 1f) ?: DEFAULT_VOLUME
}

/*
 * Asks FeatureFlags again on every call, so nothing is cached here and the answer follows the
 * flag.
 */
package bgmswitch

import app.chat5.FeatureFlags

/**
 * Whether the chat page's sound is on (the title bar's sound switch, `FeatureFlags.isFeatureOn`); while
 * it is off the page is silent, and its menu leaves out the music and background items.
 */
object BgmSwitch {
    @JvmStatic
    fun isOn(): Boolean = FeatureFlags.isFeatureOn()
}

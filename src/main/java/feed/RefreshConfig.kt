/*
 * Reads from the "feed" config string whether the discovery feed refreshes when it is shown again.
 */
package feed

import org.json.JSONObject
import config.ConfigStore

/**
 * The discovery feed's refresh settings, read from the "feed" config.
 */
object RefreshConfig {
    /**
     * Whether coming back to the feed refreshes it: "refreshOnResume" 1 in the "feed" config. No
     * config, or one that does not parse, keeps the feed as it was.
     */
    @JvmStatic
    fun shouldRefreshOnResume(): Boolean {
        val raw = ConfigStore.getString("feed", null) ?: return false
        val json = runCatching { JSONObject(raw) }.getOrNull() ?: return false
        // A missing key reads 0, so only 1 turns it on: {"refreshOnResume":1} gives true and 2
        // gives false.
        return json.optInt("refreshOnResume") == 1
    }
}

/*
 * Holds the remote full-duplex switch, which parse sets.
 */
package fullduplex

import org.json.JSONObject

/** The remote "fullDuplex" switch ({"enabled": 0|1}); [enabled] stays null when it says nothing. */
class FullDuplexConfig {
    var enabled: Boolean? = null
        private set

    fun parse(json: String?) {
        // Null, malformed text or a missing "enabled" key leaves the value as it was; 1 gives true
        // and any other number gives false.
        val obj = runCatching { JSONObject(json ?: return) }.getOrNull() ?: return
        if (obj.has("enabled")) {
            enabled = obj.optInt("enabled") == 1
        }
    }
}

/*
 * The provider reads the config each time it is asked, so it sees pushes that arrive later.
 */
package scheme

import config.ConfigStore
import intimacy.JsonArrayProvider
import org.json.JSONArray

/**
 * The intimacy levels the server pushes: a JSON array under the "intimacy" module of the cloud
 * config; null while none has arrived or it is not an array.
 */
object IntimacyConfig {
    @JvmStatic
    fun getJsonArrayProvider(): JsonArrayProvider = JsonArrayProvider {
        // runCatching turns malformed array text into null instead of an exception.
        ConfigStore.getString("intimacy", null)?.let { runCatching { JSONArray(it) }.getOrNull() }
    }
}

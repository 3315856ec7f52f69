package config

import kvstore.KvStoreProvider
import org.json.JSONObject

/**
 * The remote configuration the server delivers, kept per module as one JSON object each.
 */
object ConfigStore {
    private val store by lazy { KvStoreProvider.get("remote_config") }

    /**
     * The module's whole config when [key] is null, else the value under [key] in it (objects and
     * arrays as JSON text). Null when the module or key was never delivered or is malformed.
     */
    @JvmStatic
    fun getString(module: String, key: String?): String? {
        val raw = store.getString(module, null) ?: return null
        if (key == null) return raw
        return runCatching { JSONObject(raw).opt(key)?.toString() }.getOrNull()
    }
}

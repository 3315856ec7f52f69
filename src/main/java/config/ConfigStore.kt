/*
 * Keeps the server's per-module JSON in a key-value store and notifies listeners after each
 * update. The configuration service calls update; readers use getString, getConfig or getValue,
 * which read the stored text on every call and keep no parsed copy, so a later update is seen at
 * once.
 */
package config

import com.baidu.searchbox.bdeventbus.BdEventBus
import kvstore.KvStoreProvider

/**
 * The server-pushed configuration: one JSON string per module key (e.g. "feed", "discoverGuide"),
 * kept in the "cloud_config" store by the configuration service.
 */
object ConfigStore {
    /**
     * Opened on first use, so nothing touches the store until configuration is read or written.
     */
    private val store by lazy { KvStoreProvider.get("cloud_config") }
    /**
     * Copy-on-write, so a callback may be added while an update is iterating the list.
     */
    private val callbacks = java.util.concurrent.CopyOnWriteArrayList<() -> Unit>()

    /** Runs [callback] each time the configuration service stores a new configuration. */
    @JvmStatic
    fun addCallback(callback: () -> Unit) {
        callbacks.add(callback)
    }

    /**
     * Stores the configuration the configuration service fetched ([configs]: each module's JSON by its
     * key), then runs the callbacks and tells the readers that wait for it ([ShareEvent]).
     */
    @JvmStatic
    fun update(configs: Map<String, String>) {
        // Written before notifying, so callbacks and bus listeners already read the new values;
        // keys absent from configs keep their old JSON.
        configs.forEach { (key, json) -> store.putString(key, json) }
        callbacks.forEach { it() }
        BdEventBus.getDefault().post(ShareEvent())
    }

    @JvmStatic
    fun getString(key: String, defValue: String?): String? = store.getString(key, defValue)

    /** The module [key]'s whole config when [name] is null, else the value under [name] in it. */
    @JvmStatic
    fun getConfig(key: String, name: String?): String? = if (name == null) getString(key, null) else getValue(key, name)

    /** The value under [name] in the module [key]'s config (objects as JSON text); null if absent. */
    @JvmStatic
    fun getValue(key: String, name: String): String? =
        getString(key, null)?.let { runCatching { org.json.JSONObject(it).opt(name)?.toString() }.getOrNull() }
}

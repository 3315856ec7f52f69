/*
 * Resolves the server host once, preferring a stored override over a built-in default. Fixed hosts
 * can also be written to the store, which is opened lazily on first use.
 */
package app.config3

import kvstore.KvStore

private const val KV_KEY_SERVER_HOST = "KV_KEY_SERVER_HOST"
private const val CONSTRACT_BASE_URL = "https://api.example"

object ServerHostConfig {
    private var cachedHost = ""
    /**
     * Defers the store lookup to first access; Kotlin's default lazy is synchronized, so the
     * supplier runs once.
     */
    private val kvStoreLazy = lazy(KvStoreSupplier)
    val kvStore: KvStore
        get() = kvStoreLazy.value

    // The first resolved host is cached; a stored override only applies to later reads before caching.
    var host: String
        get() {
            if (cachedHost.isNotEmpty()) return cachedHost
            // A null result is treated like an empty string, meaning no override.
            val host = kvStore.getString(KV_KEY_SERVER_HOST, "") ?: ""
            if (host.isNotEmpty()) {
                cachedHost = host
                return host
            }
            // Falling back also fills the cache, so later reads return the default without
            // checking the store.
            cachedHost = CONSTRACT_BASE_URL
            return CONSTRACT_BASE_URL
        }
        set(value) {
            kvStore.putString(KV_KEY_SERVER_HOST, value)
        }

    /**
     * Stores an empty string, which the getter treats as no override, so it falls back to the
     * default.
     */
    fun resetHost() {
        host = ""
    }

    fun useDevTwoHost8180() {
        host = "http://dev-two.example:8180"
    }

    fun useDevTwoHost8080() {
        host = "http://dev-two.example:8080"
    }

    fun useDevThreeHost() {
        host = "http://dev-three.example:8180"
    }

    fun useDevEightHost() {
        host = "http://dev-eight.example:8382"
    }

    fun useM1FeedHost() {
        host = "http://dev-four.example:8002"
    }

    fun useDevSevenHost() {
        host = "http://dev-seven.example:8084"
    }

    fun useDevFiveHost() {
        host = "http://dev-five.example:8085"
    }

    fun useDevOneHost() {
        host = "http://dev-one.example:8180"
    }

    fun useDevNineHost() {
        host = "http://dev-nine.example:8080"
    }

    fun useDevSixHost() {
        host = "http://dev-six.example:8999"
    }

    fun useNewappFeatureHost() {
        host = "http://feature-one.example"
    }

    fun useNewappFeature19Host() {
        host = "http://feature-two.example"
    }
}

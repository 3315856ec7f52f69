/*
 * Resolves the server host from an in-memory cache, then the debug store, then a default; setters
 * and presets write only the stored value.
 */
package app.config

import kvstore.KvStore

/**
 * 服务器地址配置管理类
 * 提供服务器地址的获取、设置、清除和预设环境切换功能
 */
object ServerHostConfig {

    /**
     * Built once on first access by invoking the supplier.
     */
    private val lazyKvStore by lazy(DebugKvStoreSupplier)

    fun getKvStore(): KvStore = lazyKvStore

    /**
     * Empty means not yet resolved; once filled, later reads skip storage.
     */
    private var cachedHost = ""

    /**
     * 依次使用缓存地址、已保存的自定义地址和默认地址
     */
    fun getServerHost(): String {
        if (cachedHost.isNotEmpty()) {
            return cachedHost
        }
        // A null or empty stored value, as left by clearServerHost, falls through to the default.
        val saveHost = getKvStore().getString("KV_KEY_SERVER_HOST", "").orEmpty()
        if (saveHost.isNotEmpty()) {
            cachedHost = saveHost
            return saveHost
        }
        cachedHost = "https://api.example"
        return "https://api.example"
    }

    /**
     * 清除自定义服务器地址（恢复默认）
     */
    fun clearServerHost() {
        // Stores an empty string rather than removing the key; getServerHost treats it as unset.
        getKvStore().putString("KV_KEY_SERVER_HOST", "")
    }

    /**
     * 设置自定义服务器地址
     *
     * @param host 服务器地址，如 "http://192.168.1.100:8080"
     */
    fun setServerHost(host: String) {
        getKvStore().putString("KV_KEY_SERVER_HOST", host)
    }

    /**
     * Each preset just saves its fixed host via setServerHost.
     */
    fun useFirstDevHost() {
        setServerHost("http://dev1.example:8180")
    }

    fun useFeatureHost() {
        setServerHost("http://feature.example")
    }

    fun useSecondDevHost() {
        setServerHost("http://dev2.example:8180")
    }

    fun useThirdDevHost() {
        setServerHost("http://dev3.example:8180")
    }

    fun useFourthDevHost() {
        setServerHost("http://dev4.example:8085")
    }

    fun useFifthDevHost() {
        setServerHost("http://dev5.example:8084")
    }

    fun useSixthDevHost() {
        setServerHost("http://dev6.example:8382")
    }

    fun useSeventhDevHost() {
        setServerHost("http://dev7.example:8080")
    }
}

/*
 * Stand-in for the host speech SDK's recognition settings (app key, product ids, server URLs, app
 * secret). getInstance() gives the host's defaults; no speech server is configured here, so each
 * default is empty.
 */
package vse

interface AsrSettings {
    fun getAppKey(): String

    fun getDuplexPid(): String

    fun getEventUrl(): String

    fun getPid(): String

    fun getUrl(): String

    fun getAppSecret(): String

    companion object {
        private val defaults = object : AsrSettings {
            override fun getAppKey(): String = ""
            override fun getDuplexPid(): String = ""
            override fun getEventUrl(): String = ""
            override fun getPid(): String = ""
            override fun getUrl(): String = ""
            override fun getAppSecret(): String = ""
        }

        @JvmStatic
        fun getInstance(): AsrSettings = defaults
    }
}

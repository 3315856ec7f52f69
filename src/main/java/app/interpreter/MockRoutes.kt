/*
 * Maps two API paths to bundled JSON response files, and each route is switched on by a boolean
 * preference flag. getAssetPath looks up a path and returns its asset file only when that route is
 * enabled.
 */
package app.interpreter

import assetconfig.ProxyAssetConfig
import app.prefs.AppPreferences

object MockRoutes {
    /**
     * Flags are read once, when the object first initializes, so a later putFlag does not change
     * this map.
     */
    val routes = mapOf(
        "/api/xiaoyan/bot/botlist" to createBotListRoute(),
        "/api/xiaoyan/feed/box" to createFeedBoxRoute()
    )

    fun putFlag(key: String, value: Boolean) {
        AppPreferences.getInstance().putBoolean(key, value)
    }

    fun createBotListRoute(): ProxyAssetConfig {
        val key = "chat_list"
        return ProxyAssetConfig("/api/xiaoyan/bot/botlist", "data/wxy_chat_list_response.json", getFlag(key))
    }

    fun createFeedBoxRoute(): ProxyAssetConfig {
        val key = "discovery_list"
        return ProxyAssetConfig("/api/xiaoyan/feed/box", "data/wxy_discovery_list_response.json", getFlag(key))
    }

    /**
     * A missing key reads as false, so a route stays disabled until its flag is stored.
     */
    fun getFlag(key: String): Boolean {
        return AppPreferences.getInstance().getBoolean(key, false)
    }

    /**
     * 获取具体值
     */
    fun getAssetPath(path: String): String? {
        val config = routes[path] ?: return null
        return if (config.isUse) {
            config.asset
        } else {
            null
        }
    }
}

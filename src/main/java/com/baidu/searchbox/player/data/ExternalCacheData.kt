/*
 * Read-only String delegate that reloads a named file from the app's external cache on each
 * access, returning defaultValue when the loader yields null.
 */
package com.baidu.searchbox.player.data

import com.baidu.searchbox.player.BDPlayerConfig
import com.baidu.searchbox.player.utils.AssetsUtils
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class ExternalCacheData(
    val fileName: String = "",
    val defaultValue: String
): ReadOnlyProperty<Any?, String> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): String {
        val value = AssetsUtils.loadConfigFromExternalCache(
            BDPlayerConfig.getAppContext(),
            fileName
        )
        // Only null falls back; an empty string from the loader is returned as is rather than
        // defaultValue.
        if (value == null) {
            return defaultValue
        } else {
            return value
        }
    }

}

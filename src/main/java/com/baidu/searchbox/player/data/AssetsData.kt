/*
 * Read-only delegate that reloads a config file from app assets on each access and converts it to
 * the type of the default value.
 */
package com.baidu.searchbox.player.data

import com.baidu.searchbox.player.BDPlayerConfig
import com.baidu.searchbox.player.utils.AssetsUtils
import com.baidu.searchbox.player.utils.BdVideoLog
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

import org.json.JSONException
import org.json.JSONObject

open class AssetsData<T>(
    val fileName: String = "",
    val defaultValue: T
) : ReadOnlyProperty<Any?, T> {

    @Suppress("UNCHECKED_CAST")
    val assetsValue: T
        get() {
            // A null load result skips conversion and returns defaultValue.
            val content = AssetsUtils.loadConfigFromAssets(BDPlayerConfig.getAppContext(), fileName)
                ?: return defaultValue
            return try {
                // The runtime type of defaultValue chooses the conversion: a String returns the
                // text as is, a JSONObject parses it, and any other type ignores the file and
                // returns the default.
                when (defaultValue) {
                    is String -> content as T
                    is JSONObject -> JSONObject(content) as T
                    else -> defaultValue
                }
            } catch (e: JSONException) {
                // Malformed JSON is logged and replaced by the default instead of propagating.
                BdVideoLog.e(e.message)
                defaultValue
            }
        }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return assetsValue
    }

}

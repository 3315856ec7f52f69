/*
 * Exposes a JSON config from app assets as a property, either cached from the first read or
 * reloaded on every access depending on isSticky.
 */
package com.baidu.searchbox.player.data

import kotlin.reflect.KProperty

import org.json.JSONObject

class AssetConfigData(
    fileName: String,
    val isSticky: Boolean = true
) : AssetsData<JSONObject>(fileName, JSONObject()) {

    private val value: JSONObject by lazy {
        assetsValue
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): JSONObject {
        return if (isSticky) value else assetsValue
    }

}

/*
 * Exposes the text of an asset file as a property: cached after the first load when isSticky,
 * otherwise reloaded on each access.
 */
package com.baidu.searchbox.player.data

import kotlin.reflect.KProperty

class AssetConfigStringData(
    fileName: String,
    val isSticky: Boolean = true
) : AssetsData<String>(fileName, "") {

    private val value: String by lazy {
        assetsValue
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): String {
        return if (isSticky) value else assetsValue
    }

}

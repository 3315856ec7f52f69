/*
 * Preference-backed KVData value, read and written through its own caching provider instance.
 */
package com.baidu.searchbox.player.data

open class SPDataWithCache(key: String, defaultValue: Any?, spFileName: String = "com.baidu.searchbox.player.pref") :
    KVData<Any?>(key, defaultValue, SPDataWithCacheProvider(spFileName))

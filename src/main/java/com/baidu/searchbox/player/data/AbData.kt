/*
 * Delegates a property to a keyed entry in the supplied data provider, reading it once and writing
 * on every assignment.
 */
package com.baidu.searchbox.player.data

import kotlin.reflect.KProperty

open class AbData<T>(
    key: String,
    defaultVal: T,
    dataProvider: IKVDataProvider
) : KVData<T>(key, defaultVal, dataProvider) {

    /**
     * Loaded on the first read; later saves leave this cached result unchanged.
     */
    private val value: T by lazy {
        dataProvider.getData(key, defaultVal) as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        dataProvider.saveData(key, value)
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return value
    }

}

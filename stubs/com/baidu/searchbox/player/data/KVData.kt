/*
 * Stand-in for the host video player SDK's data layer (com.baidu.searchbox.player.data): a stored
 * setting as a property delegate; reads and writes go to its provider under its key.
 */
package com.baidu.searchbox.player.data

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

open class KVData<T>(
    val key: String,
    val defaultVal: T,
    val dataProvider: IKVDataProvider
) : ReadWriteProperty<Any?, T> {

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = dataProvider.getData(key, defaultVal) as T

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        dataProvider.saveData(key, value)
    }
}

/** Where a [KVData] keeps its values. */
interface IKVDataProvider {
    fun getData(key: String, defaultValue: Any?): Any?

    fun saveData(key: String, value: Any?)
}

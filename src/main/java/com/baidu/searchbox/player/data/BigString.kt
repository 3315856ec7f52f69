/*
 * Delegates a String property to a provider object that holds the text, creating it lazily through
 * the overridable createProvider on the first get or set.
 */
package com.baidu.searchbox.player.data

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

open class BigString : ReadWriteProperty<Any?, String> {

    private val provider: IBigStringProvider by lazy {
        createProvider()
    }

    open fun createProvider(): IBigStringProvider = NativeStringProvider()

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String) {
        provider.setData(value)
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): String {
        return provider.getData()
    }

}

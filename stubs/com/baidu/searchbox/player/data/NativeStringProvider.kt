/*
 * Stand-in for the host video player SDK's big-string store: the SDK keeps a large string outside
 * the Java heap; here it is kept in memory.
 */
package com.baidu.searchbox.player.data

interface IBigStringProvider {
    fun getData(): String

    fun setData(data: String)
}

open class NativeStringProvider : IBigStringProvider {
    @Volatile
    private var data = ""

    override fun getData(): String = data

    override fun setData(data: String) {
        this.data = data
    }
}

/*
 * Forwards each emitted value, null included, unchanged to the wrapped downstream collector.
 */
package com.baidu.xiaoyan.home.discovery.container

import kotlinx.coroutines.flow.FlowCollector

internal class EmitDelegate(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        downstream.emit(value)
    }
}

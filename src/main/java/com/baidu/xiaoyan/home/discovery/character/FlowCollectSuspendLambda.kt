/*
 * Forwards each emitted value unchanged to the wrapped collector, suspending until the collector
 * returns.
 */
package com.baidu.xiaoyan.home.discovery.character

import kotlinx.coroutines.flow.FlowCollector

class FlowEmitDelegate(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        downstream.emit(value)
    }
}

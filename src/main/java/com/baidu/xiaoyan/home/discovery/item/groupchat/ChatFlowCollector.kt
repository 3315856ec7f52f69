/*
 * Collector that passes each emitted value unchanged to the wrapped collector and suspends until
 * that emit returns.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat

import kotlinx.coroutines.flow.FlowCollector

class ChatFlowCollector(private val flowCollector: FlowCollector<Any>) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        flowCollector.emit(value)
    }
}

/*
 * Passes each emitted value unchanged to the wrapped downstream collector, and suspends until the
 * downstream emit returns.
 */
package com.baidu.xiaoyan.home.discovery.item.adore

import kotlinx.coroutines.flow.FlowCollector
import adoremodel.AdoreState as ChatBridge

class AdoreFlowCollector(
    private val downstream: FlowCollector<ChatBridge>
) : FlowCollector<ChatBridge> {

    override suspend fun emit(value: ChatBridge) {
        downstream.emit(value)
    }
}

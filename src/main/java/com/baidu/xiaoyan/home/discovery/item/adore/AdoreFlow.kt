/*
 * Wraps a source flow so that each collection routes the source's values through an
 * AdoreFlowCollector before they reach the caller's collector.
 */
package com.baidu.xiaoyan.home.discovery.item.adore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import adoremodel.AdoreState as ChatBridge

class AdoreFlow(
    private val source: Flow<ChatBridge>
) : Flow<ChatBridge> {

    override suspend fun collect(collector: FlowCollector<ChatBridge>) {
        source.collect(AdoreFlowCollector(collector))
    }
}

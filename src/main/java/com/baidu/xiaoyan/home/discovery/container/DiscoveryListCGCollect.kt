/*
 * Collects the flow and forwards each emitted value, unchanged, to the given collector.
 */
package com.baidu.xiaoyan.home.discovery.container

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun <T> collectFlow(flow: Flow<T>, collector: FlowCollector<T>) {
    flow.collect(DiscoveryListCGForwardCollector(collector))
}

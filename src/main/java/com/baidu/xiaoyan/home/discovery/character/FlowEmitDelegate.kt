package com.baidu.xiaoyan.home.discovery.character

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Re-emits every value of this flow into the given collector.
suspend fun Flow<Any?>.collectFlow(collector: FlowCollector<Any?>) {
    // Suspends until this flow completes, and exceptions from either side reach the caller.
    collect(FlowEmitDelegate(collector))
}

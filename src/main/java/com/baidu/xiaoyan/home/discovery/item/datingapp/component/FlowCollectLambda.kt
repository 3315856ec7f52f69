package com.baidu.xiaoyan.home.discovery.item.datingapp.component

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FlowCollectLambda(private val flow: Flow<Any?>) : suspend (FlowCollector<Any?>) -> Unit {
    // Re-emits every value of the wrapped flow into the given collector.
    override suspend fun invoke(collector: FlowCollector<Any?>) {
        // Values pass through unchanged and in order; this suspends until the wrapped flow
        // completes or throws.
        flow.collect(EmitDelegate(collector))
    }
}

/*
 * Collects the wrapped flow into a collector, routing every value unchanged through an
 * EmitDelegate.
 */
package com.baidu.xiaoyan.home.discovery.container

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CollectFlow(private val flow: Flow<Any?>) {
    suspend fun collectInto(collector: FlowCollector<Any?>) {
        flow.collect(EmitDelegate(collector))
    }
}

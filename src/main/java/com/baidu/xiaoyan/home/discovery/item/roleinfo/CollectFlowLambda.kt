/*
 * Collects the wrapped flow into the given collector, passing every value through a
 * ForwardingCollector without any change.
 */
package com.baidu.xiaoyan.home.discovery.item.roleinfo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CollectFlowLambda(private val flow: Flow<Any?>) {
    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        flow.collect(collector = ForwardingCollector(downstream = collector))
    }
}

/*
 * Collects the wrapped flow through a CollectButtonCollector, which updates the component's
 * collect button from each item before forwarding it to the caller's collector.
 */
package com.baidu.xiaoyan.home.discovery.item.roleinfo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CollectButtonLambda(
    private val flow: Flow<Any?>,
    private val component: RoleInfoComponent
) {
    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        flow.collect(
            collector = CollectButtonCollector(
                downstream = collector,
                component = component
            )
        )
    }
}

/*
 * Wraps a flow so collecting it sends every value through ItemFilterCollector, which requires
 * RoleInfoItem values.
 */
package com.baidu.xiaoyan.home.discovery.item.roleinfo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedFlow(private val flow: Flow<Any?>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        flow.collect(collector = ItemFilterCollector(downstream = collector))
    }
}

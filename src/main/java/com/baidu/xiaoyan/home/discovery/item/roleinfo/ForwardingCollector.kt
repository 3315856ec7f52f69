/*
 * Passes each emitted value, including null, to the downstream collector unchanged and without
 * filtering.
 */
package com.baidu.xiaoyan.home.discovery.item.roleinfo

import kotlinx.coroutines.flow.FlowCollector

class ForwardingCollector(private val downstream: FlowCollector<Any?>) :
    FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = downstream.emit(
        value = value
    )
}

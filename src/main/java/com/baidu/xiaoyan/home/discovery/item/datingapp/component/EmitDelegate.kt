package com.baidu.xiaoyan.home.discovery.item.datingapp.component

import kotlinx.coroutines.flow.FlowCollector

class EmitDelegate(private val delegate: FlowCollector<Any?>) : FlowCollector<Any?> {
    /**
     * Collects a value from a flow. Every time a flow emits a value, this method is invoked.
     */
    override suspend fun emit(value: Any?) {
        // Each value goes to the delegate as is; its exceptions propagate upstream.
        delegate.emit(value)
    }
}

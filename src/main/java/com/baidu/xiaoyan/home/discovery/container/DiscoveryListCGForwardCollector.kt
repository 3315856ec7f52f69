/*
 * Passes each emitted value straight to the wrapped collector, suspending until that emit returns.
 */
package com.baidu.xiaoyan.home.discovery.container

import kotlinx.coroutines.flow.FlowCollector

internal class DiscoveryListCGForwardCollector<T>(private val downstream: FlowCollector<T>): FlowCollector<T>
{
    override suspend fun emit(value: T)
    {
        this.downstream.emit(value)
    }
}

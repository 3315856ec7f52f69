/*
 * Wraps a flow so that each collection routes its events through a fresh Type2Collector bound to
 * owner.
 */
package com.baidu.newapp.list.container.flow.container

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Flow 延迟执行 lambda 类
internal class Type2FlowLambda(private val flow: Flow<Any>, private val owner: FlowListCG) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        flow.collect(Type2Collector(collector, owner))
    }
}

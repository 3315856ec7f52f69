/*
 * Wraps a source flow so that every collection hands the source a ForwardingCollector built around
 * the caller's collector.
 */
package com.baidu.newapp.list.container.flow.content

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ForwardingFlow<T>(
    private val source: Flow<T>
) : Flow<T> {

    override suspend fun collect(collector: FlowCollector<T>) {
        source.collect(ForwardingCollector(collector))
    }
}

/*
 * Turns a flow of list states into a suspend function that collects it into whatever collector it
 * is given, passing each value through an inner wrapper on the way.
 */
package com.baidu.xiaoyan.home.discovery.container

import app.feed.FlowProcessors
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.state.FlowListState

class CollectFlowLambda(private val flow: Flow<FlowListState>) : suspend (FlowCollector<FlowListState>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<FlowListState>) {
        // Suspends until the source flow finishes; an exception thrown by the source, the
        // processor or the downstream collector reaches the caller.
        return flow.collect(FilteringCollector(collector))
    }

    // Notifies the processor about partial states, then forwards every value downstream.
    private class FilteringCollector(
        private val downstream: FlowCollector<FlowListState>
    ) : FlowCollector<FlowListState> {
        override suspend fun emit(value: FlowListState) {
            if (value.partial) {
                FlowProcessors.processor.handlePartial()
            }
            downstream.emit(value)
        }
    }
}

/*
 * Collects the flow through a ProgressStateCollector, which applies status side effects before
 * re-emitting each value downstream.
 */
package com.baidu.newapp.list.container.flow.content

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ProgressStateLambda(
    private val flow: Flow<Any?>,
    private val component: ContentComponent
) {
    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        flow.collect(ProgressStateCollector(collector, component))
    }
}

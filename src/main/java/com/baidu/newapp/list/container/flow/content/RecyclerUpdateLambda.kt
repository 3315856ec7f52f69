/*
 * Collects the flow via a RecyclerUpdateCollector, so any pending refresh reaches the list before
 * each value passes downstream.
 */
package com.baidu.newapp.list.container.flow.content

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RecyclerUpdateLambda(
    private val flow: Flow<Any?>,
    private val component: ContentComponent
) {
    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        flow.collect(RecyclerUpdateCollector(collector, component))
    }
}

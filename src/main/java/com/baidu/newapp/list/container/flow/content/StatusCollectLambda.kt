/*
 * Collects a ListState flow through a StatusUpdateCollector, so a status of 3 is absorbed there
 * and every other value reaches the caller's collector.
 */
package com.baidu.newapp.list.container.flow.content

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.flow.state.ListState

class StatusCollectLambda(
    private val flow: Flow<ListState>,
    private val owner: ContentComponent
) {
    suspend operator fun invoke(collector: FlowCollector<ListState>) {
        flow.collect(StatusUpdateCollector(collector, owner))
    }
}

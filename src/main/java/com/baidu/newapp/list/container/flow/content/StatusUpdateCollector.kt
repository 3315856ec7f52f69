/*
 * Intercepts ListState values: a value with status 3 is not forwarded and instead sets the owner's
 * shared state to status 4, while all other values pass through unchanged.
 */
package com.baidu.newapp.list.container.flow.content

import kotlinx.coroutines.flow.FlowCollector
import app.flow.state.ListState

class StatusUpdateCollector(
    private val downstream: FlowCollector<ListState>,
    private val owner: ContentComponent
) : FlowCollector<ListState> {
    override suspend fun emit(value: ListState) {
        if (value.status == 3) {
            // Only the status field changes, and the copy is built from the current state, not
            // from the incoming value.
            owner.state.value = owner.state.value.copy(status = 4)
        } else {
            downstream.emit(value)
        }
    }
}

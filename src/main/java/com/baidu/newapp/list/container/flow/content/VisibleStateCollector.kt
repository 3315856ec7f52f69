/*
 * Gates an Int flow on the owner's current state, forwarding values only while the status is 1 or
 * 4 and dropping them otherwise.
 */
package com.baidu.newapp.list.container.flow.content

import kotlinx.coroutines.flow.FlowCollector

class VisibleStateCollector(
    private val downstream: FlowCollector<Int>,
    private val owner: ContentComponent
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // Status 4 is the value StatusUpdateCollector writes after it sees 3, so values get
        // through once that conversion has happened.
        if (owner.state.value.status == 1 || owner.state.value.status == 4) {
            downstream.emit(value)
        }
    }
}

/*
 * Intercepts integer status values: status 2 resets refreshStatus to 0 and calls prefetchPages(0)
 * before each value goes downstream.
 */
package com.baidu.newapp.list.container.flow.content

import kotlinx.coroutines.flow.FlowCollector

class ProgressStateCollector(
    private val downstream: FlowCollector<Any?>,
    private val component: ContentComponent
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A non-Int value throws ClassCastException before anything is forwarded.
        val status = value as Int
        if (status == 2) {
            component.stateSource().value = component.stateSource().value.copy(refreshStatus = 0)
            component.prefetchPages(0)
        }
        downstream.emit(value)
    }
}

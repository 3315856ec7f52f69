/*
 * Collects the given Int flow through a ListUpdateCollector around the caller's collector, so list
 * updates run before each value is re-emitted.
 */
package com.baidu.newapp.list.container.flow.content

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ListUpdateLambda(
    private val flow: Flow<Int>,
    private val owner: ContentComponent,
    component: ContentComponent
) {
    suspend operator fun invoke(collector: FlowCollector<Int>) {
        flow.collect(ListUpdateCollector(collector, owner, owner))
    }
}

/*
 * Collects an Int flow through a VisibleStateCollector, so the caller's collector receives values
 * only while the owner's status allows them.
 */
package com.baidu.newapp.list.container.flow.content

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class VisibleStateLambda(
    private val flow: Flow<Int>,
    private val owner: ContentComponent
) {
    suspend operator fun invoke(collector: FlowCollector<Int>) {
        flow.collect(VisibleStateCollector(collector, owner))
    }
}

/*
 * Collects the wrapped flow through a FlowBinderCollector built from the given downstream
 * collector and the component.
 */
package com.baidu.newapp.list.container.flow.content

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FlowBinderLambda(
    private val flow: Flow<Any?>,
    private val component: ContentComponent
) {
    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        flow.collect(FlowBinderCollector(collector, component))
    }
}

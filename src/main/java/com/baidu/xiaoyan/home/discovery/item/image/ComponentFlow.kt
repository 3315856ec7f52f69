/*
 * Adapts flow item states into full-screen image states by collecting the source through
 * MappingCollector.
 */
package com.baidu.xiaoyan.home.discovery.item.image

import app.flow.model.FlowItemState
import app.fullscreen.image.FullScreenImageComponentState as FullScreenImageState
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ComponentFlow(private val source: Flow<FlowItemState>) : Flow<FullScreenImageState> {

    @InternalCoroutinesApi
    override suspend fun collect(collector: FlowCollector<FullScreenImageState>) {
        // Runs only when collected; each collector starts its own collection of the source.
        source.collect(MappingCollector(collector))
    }
}

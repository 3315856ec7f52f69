/*
 * Forwards each flow item state's extendState downstream as a full-screen image state.
 */
package com.baidu.xiaoyan.home.discovery.item.image

import app.flow.model.FlowItemState
import app.fullscreen.image.FullScreenImageComponentState as FullScreenImageState
import kotlinx.coroutines.flow.FlowCollector

class MappingCollector(private val downstream: FlowCollector<FullScreenImageState>) : FlowCollector<FlowItemState> {

    override suspend fun emit(value: FlowItemState) {
        // An extendState of another type fails the cast and aborts the collection.
        downstream.emit(value.extendState as FullScreenImageState)
    }
}

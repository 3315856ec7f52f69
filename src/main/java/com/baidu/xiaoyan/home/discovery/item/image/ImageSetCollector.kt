/*
 * Loads each image state's URL into the component's image view, then passes the same state
 * downstream.
 */
package com.baidu.xiaoyan.home.discovery.item.image

import app.fullscreen.image.FullScreenImageComponentState as FullScreenImageState
import kotlinx.coroutines.flow.FlowCollector

class ImageSetCollector(
    private val downstream: FlowCollector<FullScreenImageState>,
    private val component: FullScreenImageComponent
) :
    FlowCollector<FullScreenImageState> {

    override suspend fun emit(value: FullScreenImageState) {
        component.imageView.setImageURI(value.imageUrl)
        // Downstream sees each state only after its image was requested.
        downstream.emit(value)
    }
}

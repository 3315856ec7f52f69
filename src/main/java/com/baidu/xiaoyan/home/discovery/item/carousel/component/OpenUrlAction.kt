/*
 * Reacts to a selected URL by applying VideoFlowMapper to the component's flow state, doing
 * nothing while any component flag is set.
 */
package com.baidu.xiaoyan.home.discovery.item.carousel.component

import app.carousel.CarouselAdapter
import stateflow.updateStateFlow

class OpenUrlAction(
    private val component: FullScreenCarouselComponent,
    private val source: CarouselAdapter,
) : (String) -> Unit {
    override fun invoke(url: String) {
        onUrlSelected(url)
    }

    fun onUrlSelected(url: String) {
        if (component.isAnyFlagSet()) return
        component.flowState.updateStateFlow(VideoFlowMapper(source))
    }
}

/*
 * Reacts to a selected URL by applying ImageItemMapper, which yields the PlayEnd "image" state,
 * skipped while any component flag is set.
 */
package com.baidu.xiaoyan.home.discovery.item.carousel.component

import app.carousel.CarouselAdapter
import stateflow.updateStateFlow

class OpenUrlWithSourceAction(
    private val component: FullScreenCarouselComponent,
    private val source: CarouselAdapter,
) : (String) -> Unit {
    override fun invoke(url: String) {
        onUrlSelected(url)
    }

    fun onUrlSelected(url: String) {
        if (component.isAnyFlagSet()) return
        component.flowState.updateStateFlow(ImageItemMapper(source))
    }
}

/*
 * Turns any carousel character state into a PlayEnd state tagged "video", setting hasAllItemsShow
 * when the adapter holds one item or none.
 */
package com.baidu.xiaoyan.home.discovery.item.carousel.component

import app.carousel.CarouselAdapter
import app.carousel2.CarouselCharacterState
import app.carousel2.PlayEnd

class VideoFlowMapper(private val adapter: CarouselAdapter) :
    (CarouselCharacterState) -> CarouselCharacterState {
    override fun invoke(it: CarouselCharacterState): CarouselCharacterState {
        // For example, an adapter with two items gives hasAllItemsShow false, while zero or one
        // item gives true.
        return PlayEnd(
            it.data.copy(
                hasAllItemsShow = adapter.items.size <= 1
            ), "video"
        )
    }
}

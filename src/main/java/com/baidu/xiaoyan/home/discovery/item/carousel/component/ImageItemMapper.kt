/*
 * Maps a carousel state to PlayEnd tagged "image", keeping its data but recomputing
 * hasAllItemsShow from the adapter.
 */
package com.baidu.xiaoyan.home.discovery.item.carousel.component

import app.carousel.CarouselAdapter
import app.carousel2.CarouselCharacterState
import app.carousel2.PlayEnd

class ImageItemMapper(
    private val source: CarouselAdapter
) : (CarouselCharacterState) -> CarouselCharacterState {
    override fun invoke(state: CarouselCharacterState): CarouselCharacterState {
        return mapToImage(state)
    }

    /**
     * hasAllItemsShow becomes true only with zero or one adapter item; with 2 items it is false.
     */
    fun mapToImage(state: CarouselCharacterState): CarouselCharacterState {
        return PlayEnd(
            state.data.copy(hasAllItemsShow = source.items.size <= 1),
            "image"
        )
    }
}

/*
 * Maps a carousel state to VerticalSelected, building horizontal UI data from
 * copyWithCurrentState(3, true) with hasAllItemsShow forced to false.
 */
package com.baidu.xiaoyan.home.discovery.item.carousel.component

import app.carousel2.CarouselCharacterHorizontalUiState
import app.carousel2.CarouselCharacterState
import app.carousel2.VerticalSelected
import app.carousel2.getTouchBehavior

class TailItemMapper(
    private val component: FullScreenCarouselComponent
) : (CarouselCharacterState) -> CarouselCharacterState {
    override fun invoke(state: CarouselCharacterState): CarouselCharacterState {
        return mapTail(state)
    }

    /**
     * Builds the same UI data as the loop mapper and keeps the incoming touch behavior; only the
     * resulting state type differs.
     */
    fun mapTail(state: CarouselCharacterState): CarouselCharacterState {
        return VerticalSelected(
            CarouselCharacterHorizontalUiState(
                component.copyWithCurrentState(3, true),
                false
            ), state.getTouchBehavior()
        )
    }
}

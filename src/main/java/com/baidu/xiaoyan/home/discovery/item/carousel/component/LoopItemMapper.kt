/*
 * Maps a carousel state to Resume, building horizontal UI data from the component's
 * copyWithCurrentState(3, true) with hasAllItemsShow forced to false.
 */
package com.baidu.xiaoyan.home.discovery.item.carousel.component

import app.carousel2.CarouselCharacterHorizontalUiState
import app.carousel2.CarouselCharacterState
import app.carousel2.Resume
import app.carousel2.getTouchBehavior

class LoopItemMapper(
    private val component: FullScreenCarouselComponent
) : (CarouselCharacterState) -> CarouselCharacterState {
    override fun invoke(state: CarouselCharacterState): CarouselCharacterState {
        return mapLoop(state)
    }

    /**
     * The touch behavior is carried over from the incoming state, while its data is discarded and
     * rebuilt from the component.
     */
    fun mapLoop(state: CarouselCharacterState): CarouselCharacterState {
        return Resume(
            CarouselCharacterHorizontalUiState(
                component.copyWithCurrentState(3, true),
                false
            ), state.getTouchBehavior()
        )
    }
}

/*
 * Maps any carousel state to a Pause state whose horizontal UI data comes from the component's
 * copyWithCurrentState(8, false).
 */
package com.baidu.xiaoyan.home.discovery.item.carousel.component

import app.carousel2.CarouselCharacterHorizontalUiState
import app.carousel2.CarouselCharacterState
import app.carousel2.Pause

class EightItemMapper(
    private val component: FullScreenCarouselComponent
) : (CarouselCharacterState) -> CarouselCharacterState {
    override fun invoke(state: CarouselCharacterState): CarouselCharacterState {
        return mapEight(state)
    }

    /**
     * Only hasAllItemsShow is read from the incoming state; the rest of its data is replaced by
     * the component's copy.
     */
    fun mapEight(state: CarouselCharacterState): CarouselCharacterState {
        return Pause(
            CarouselCharacterHorizontalUiState(
                component.copyWithCurrentState(8, false),
                state.data.hasAllItemsShow
            )
        )
    }
}

/*
 * Maps a carousel state to Destroy, aliased on import, with UI data from copyWithCurrentState(10,
 * false).
 */
package com.baidu.xiaoyan.home.discovery.item.carousel.component

import app.carousel2.Destroy as CarouselCharacterDestroy
import app.carousel2.CarouselCharacterHorizontalUiState
import app.carousel2.CarouselCharacterState

class PagedItemMapper(
    private val component: FullScreenCarouselComponent
) : (CarouselCharacterState) -> CarouselCharacterState {
    override fun invoke(state: CarouselCharacterState): CarouselCharacterState {
        return mapPaged(state)
    }

    /**
     * Only hasAllItemsShow survives from the incoming state; no touch behavior is passed on,
     * unlike the loop and tail mappers.
     */
    fun mapPaged(state: CarouselCharacterState): CarouselCharacterState {
        return CarouselCharacterDestroy(
            CarouselCharacterHorizontalUiState(
                component.copyWithCurrentState(10, false),
                state.data.hasAllItemsShow
            )
        )
    }
}

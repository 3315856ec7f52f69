/*
 * Builds a HorizontalSelected state from the carousel's current data and the touch behavior of
 * flowSelf, whatever variant flowSelf is.
 */
package com.baidu.xiaoyan.home.discovery.item.carousel.component

import app.carousel2.CarouselCharacterState
import app.carousel2.HorizontalSelected
import app.carousel2.getTouchBehavior

internal class StateBuilder(
    private val carousel: FullScreenCarouselComponent,
) : Function1<CarouselCharacterState, CarouselCharacterState> {
    override fun invoke(flowSelf: CarouselCharacterState): CarouselCharacterState {
        val uiState = carousel.currentState().data
        // hasAllItemsShow tests the existing list, not the switched copy: urls a, b with
        // shownItemIds {a} give false; an empty list gives true.
        val newState = uiState
            .copy(
                list = carousel.switchPlaybackCopy(),
                // 当前列表中的条目是否均已展示
                hasAllItemsShow = carousel.currentState().data.list.all { carousel.shownItemIds.contains(it.url) }
            )
        val touchBehavior = flowSelf.getTouchBehavior()
        return HorizontalSelected(
            data = newState,
            touchBehavior = touchBehavior,
        )
    }
}

/*
 * Copies a captured HorizontalSelected state with hasDragInHorizontal set to true, keeping all
 * other fields.
 */
package com.baidu.xiaoyan.home.discovery.item.carousel.component

import app.carousel2.CarouselCharacterState
import app.carousel2.HorizontalSelected

internal class LoopOnStateFunction(
    private val state: CarouselCharacterState,
) : Function1<CarouselCharacterState, CarouselCharacterState> {

    override fun invoke(flowSelf: CarouselCharacterState): CarouselCharacterState {
        // Built from the captured state rather than flowSelf; another state type makes this cast
        // throw.
        val selfState = state as HorizontalSelected
        return selfState.copy(
            touchBehavior = selfState.touchBehavior.copy(
                hasDragInHorizontal = true,
            )
        )
    }
}

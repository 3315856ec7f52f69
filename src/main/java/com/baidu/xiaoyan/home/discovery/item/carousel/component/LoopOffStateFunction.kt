/*
 * Copies a captured HorizontalSelected state with hasDragInVertical set to true, keeping all other
 * fields.
 */
package com.baidu.xiaoyan.home.discovery.item.carousel.component

import app.carousel2.CarouselCharacterState
import app.carousel2.HorizontalSelected

internal class LoopOffStateFunction(
    private val state: CarouselCharacterState,
) : Function1<CarouselCharacterState, CarouselCharacterState> {

    override fun invoke(flowSelf: CarouselCharacterState): CarouselCharacterState {
        // flowSelf is unused; the captured state must be HorizontalSelected or this cast throws.
        val selfState = state as HorizontalSelected
        return selfState.copy(
            touchBehavior = selfState.touchBehavior.copy(
                hasDragInVertical = true,
            ),
        )
    }
}

/*
 * Copies a captured HorizontalSelected state, setting only isTouchingScreen to the given flag.
 */
package com.baidu.xiaoyan.home.discovery.item.carousel.component

import app.carousel2.CarouselCharacterState
import app.carousel2.HorizontalSelected

internal class LoopEnabledStateFunction(
    private val state: CarouselCharacterState,
    private val enabled: Boolean,
) : Function1<CarouselCharacterState, CarouselCharacterState> {

    override fun invoke(flowSelf: CarouselCharacterState): CarouselCharacterState {
        // Reads the captured state, not flowSelf; a state of any other type throws
        // ClassCastException.
        val selfState = state as HorizontalSelected
        return selfState.copy(
            touchBehavior = selfState.touchBehavior.copy(
                isTouchingScreen = enabled,
            )
        )
    }
}

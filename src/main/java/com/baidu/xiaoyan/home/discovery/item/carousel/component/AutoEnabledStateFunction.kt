/*
 * Copies a captured VerticalSelected state, setting only isTouchingScreen to the given flag.
 */
package com.baidu.xiaoyan.home.discovery.item.carousel.component

import app.carousel2.CarouselCharacterState
import app.carousel2.VerticalSelected

internal class AutoEnabledStateFunction(
    private val state: CarouselCharacterState,
    private val enabled: Boolean,
) : Function1<CarouselCharacterState, CarouselCharacterState> {

    override fun invoke(flowSelf: CarouselCharacterState): CarouselCharacterState {
        // Reads the captured state, not flowSelf; a state of any other type throws
        // ClassCastException.
        val selfState = state as VerticalSelected
        return selfState.copy(
            touchBehavior = selfState.touchBehavior.copy(
                isTouchingScreen = enabled,
            )
        )
    }
}

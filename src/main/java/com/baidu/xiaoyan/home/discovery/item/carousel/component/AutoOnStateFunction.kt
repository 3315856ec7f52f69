/*
 * Copies a captured VerticalSelected state with hasDragInVertical set to true, keeping every other
 * field.
 */
package com.baidu.xiaoyan.home.discovery.item.carousel.component

import app.carousel2.CarouselCharacterState
import app.carousel2.VerticalSelected

internal class AutoOnStateFunction(
    private val state: CarouselCharacterState,
) : Function1<CarouselCharacterState, CarouselCharacterState> {

    override fun invoke(flowSelf: CarouselCharacterState): CarouselCharacterState {
        // The result ignores flowSelf; a captured state of another type throws ClassCastException.
        val selfState = state as VerticalSelected
        return selfState.copy(
            touchBehavior = selfState.touchBehavior.copy(
                hasDragInVertical = true,
            )
        )
    }
}

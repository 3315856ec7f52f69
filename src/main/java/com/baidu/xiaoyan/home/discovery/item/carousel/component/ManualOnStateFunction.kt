/*
 * Copies a captured Resume state with hasDragInVertical set to true and every other field
 * unchanged.
 */
package com.baidu.xiaoyan.home.discovery.item.carousel.component

import app.carousel2.CarouselCharacterState
import app.carousel2.Resume

internal class ManualOnStateFunction(
    private val state: CarouselCharacterState,
) : Function1<CarouselCharacterState, CarouselCharacterState> {

    override fun invoke(flowSelf: CarouselCharacterState): CarouselCharacterState {
        // Uses the captured state, not flowSelf; a non-Resume state throws here.
        val selfState = state as Resume
        return selfState.copy(
            touchBehavior = selfState.touchBehavior.copy(
                hasDragInVertical = true,
            )
        )
    }
}

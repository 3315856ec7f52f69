/*
 * Copies a captured Resume state, setting only isTouchingScreen to the given flag.
 */
package com.baidu.xiaoyan.home.discovery.item.carousel.component

import app.carousel2.CarouselCharacterState
import app.carousel2.Resume

internal class ManualEnabledStateFunction(
    private val state: CarouselCharacterState,
    private val enabled: Boolean,
) : Function1<CarouselCharacterState, CarouselCharacterState> {

    override fun invoke(flowSelf: CarouselCharacterState): CarouselCharacterState {
        // The captured state must be Resume, or this throws ClassCastException; flowSelf is never
        // read.
        val selfState = state as Resume
        return selfState.copy(
            touchBehavior = selfState.touchBehavior.copy(
                isTouchingScreen = enabled,
            )
        )
    }
}

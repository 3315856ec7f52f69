package com.baidu.xiaoyan.home.discovery.item.groupchat.carousel.component

import app.player.event.CarouselItemBase2
import app.player.event.VerticalSelectedEvent

// Copies the state captured at creation; the flow's current value is not read.
internal class PausedToggleMapper(
    private val state: CarouselItemBase2,
    private val enabled: Boolean,
) : (CarouselItemBase2) -> CarouselItemBase2 {
    /**
     * isTouchingScreen takes enabled exactly as given, so false clears it; state must be a
     * VerticalSelectedEvent or the cast throws.
     */
    override fun invoke(flowState: CarouselItemBase2): CarouselItemBase2 {
        val selected = state as VerticalSelectedEvent
        return selected.copy(
            touchBehavior = selected.touchBehavior.copy(isTouchingScreen = enabled),
        )
    }
}

package com.baidu.xiaoyan.home.discovery.item.groupchat.carousel.component

import app.player.event.CarouselItemBase2
import app.player.event.ResumeEvent

// Copies the state captured at creation; the flow's current value is not read.
internal class OutputToggleMapper(
    private val state: CarouselItemBase2,
    private val enabled: Boolean,
) : (CarouselItemBase2) -> CarouselItemBase2 {
    /**
     * isTouchingScreen takes enabled exactly as given, so false clears it; state must be a
     * ResumeEvent or the cast throws.
     */
    override fun invoke(flowState: CarouselItemBase2): CarouselItemBase2 {
        val resumeEvent = state as ResumeEvent
        return resumeEvent.copy(
            touchBehavior = resumeEvent.touchBehavior.copy(isTouchingScreen = enabled),
        )
    }
}

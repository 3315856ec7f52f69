package com.baidu.xiaoyan.home.discovery.item.groupchat.carousel.component

import app.player.event.CarouselItemBase2
import app.player.event.ResumeEvent

// Copies the state captured at creation; the flow's current value is not read.
internal class OutputFlagsMapper(private val state: CarouselItemBase2) : (CarouselItemBase2) -> CarouselItemBase2 {
    /**
     * state must be a ResumeEvent or the cast throws; only hasDragInVertical changes, other touch
     * flags are kept.
     */
    override fun invoke(flowState: CarouselItemBase2): CarouselItemBase2 {
        val resumeEvent = state as ResumeEvent
        return resumeEvent.copy(
            touchBehavior = resumeEvent.touchBehavior.copy(hasDragInVertical = true),
        )
    }
}

package com.baidu.xiaoyan.home.discovery.item.groupchat.carousel.component

import app.player.event.CarouselItemBase2
import app.player.event.HorizontalSelected

// Copies the state captured at creation; the flow's current value is not read.
internal class ActiveSecondaryFlagsMapper(private val state: CarouselItemBase2) : (CarouselItemBase2) -> CarouselItemBase2 {
    /**
     * Unlike ActiveFlagsMapper this sets the vertical drag flag; state must be a
     * HorizontalSelected or the cast throws.
     */
    override fun invoke(flowState: CarouselItemBase2): CarouselItemBase2 {
        val selected = state as HorizontalSelected
        return selected.copy(
            touchBehavior = selected.touchBehavior.copy(hasDragInVertical = true),
        )
    }
}

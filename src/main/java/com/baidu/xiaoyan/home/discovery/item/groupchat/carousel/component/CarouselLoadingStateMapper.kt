/*
 * Ignores the incoming state and returns a fresh VerticalUnSelectedEvent whose carousel data holds
 * only the component's rebuilt item list, so any other fields of the current state are dropped
 * rather than carried over.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat.carousel.component

import app.player.event.CarouselData
import app.player.event.CarouselItemBase2
import app.player.event.VerticalUnSelectedEvent

/**
 * Rebuilds the items with player state 4 (paused and rewound) and images not playing.
 */
class CarouselLoadingStateMapper(
    private val component: GroupChatCarouselCharacterComponent
) : (CarouselItemBase2) -> CarouselItemBase2 {
    override fun invoke(current: CarouselItemBase2): CarouselItemBase2 {
        val currentItems = component.buildUpdatedItems(4, false)
        return VerticalUnSelectedEvent(
            data = CarouselData(
                items = currentItems,
            )
        )
    }
}

/*
 * Maps the current state to a VerticalSelectedEvent whose items come from buildUpdatedItems called
 * with 3 and true, setting singleItem to false regardless of the current data.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat.carousel.component

import app.player.event.CarouselData
import app.player.event.CarouselItemBase2
import app.player.event.VerticalSelectedEvent
import app.player.event.touchBehavior

/**
 * 以 3 项重建列表并附带触摸行为，转为 VerticalSelectedEvent
 */
class PlainListMapper(private val component: GroupChatCarouselCharacterComponent) : (CarouselItemBase2) -> CarouselItemBase2 {
    override fun invoke(current: CarouselItemBase2): CarouselItemBase2 {
        val afterData = CarouselData(items = component.buildUpdatedItems(3, true), singleItem = false)
        // The touch behavior is taken from the incoming state and attached to the new event.
        return VerticalSelectedEvent(afterData, current.touchBehavior())
    }
}

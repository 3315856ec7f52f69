/*
 * Maps the current state to a ResumeEvent whose items come from buildUpdatedItems called with 3
 * and true, with singleItem set to false whatever the current data holds.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat.carousel.component

import app.player.event.CarouselData
import app.player.event.CarouselItemBase2
import app.player.event.ResumeEvent
import app.player.event.touchBehavior

/**
 * 以 3 项重建列表并附带触摸行为，转为 ResumeEvent
 */
class MixedListMapper(private val component: GroupChatCarouselCharacterComponent) : (CarouselItemBase2) -> CarouselItemBase2 {
    override fun invoke(current: CarouselItemBase2): CarouselItemBase2 {
        val afterData = CarouselData(items = component.buildUpdatedItems(3, true), singleItem = false)
        // The touch behavior is read from the incoming state, so the new event carries it on.
        return ResumeEvent(afterData, current.touchBehavior())
    }
}

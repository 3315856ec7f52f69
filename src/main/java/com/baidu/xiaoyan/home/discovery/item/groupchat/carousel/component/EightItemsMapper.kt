/*
 * Maps the current carousel state to a PauseEvent whose items come from the component's
 * buildUpdatedItems called with 8 and false, while singleItem is copied from the current data.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat.carousel.component

import app.player.event.CarouselData
import app.player.event.CarouselItemBase2
import app.player.event.PauseEvent

/**
 * 以 8 项重建列表，保留原有的 singleItem
 */
class EightItemsMapper(private val component: GroupChatCarouselCharacterComponent) : (CarouselItemBase2) -> CarouselItemBase2 {
    override fun invoke(current: CarouselItemBase2): CarouselItemBase2 {
        val afterData = CarouselData(items = component.buildUpdatedItems(8, false), singleItem = current.data.singleItem)
        return PauseEvent(afterData)
    }
}

/*
 * Maps the current carousel state to an ItemsEvent carrying new CarouselData, where items come
 * from buildUpdatedItems called with 10 and false and singleItem is kept from the current data.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat.carousel.component

import app.player.event.CarouselData
import app.player.event.CarouselItemBase2
import app.player.event.ItemsEvent

/**
 * 以 10 项重建列表，保留原有的 singleItem
 */
class FirstTenItemsMapper(private val component: GroupChatCarouselCharacterComponent) : (CarouselItemBase2) -> CarouselItemBase2 {
    override fun invoke(current: CarouselItemBase2): CarouselItemBase2 {
        val afterData = CarouselData(items = component.buildUpdatedItems(10, false), singleItem = current.data.singleItem)
        return ItemsEvent(afterData)
    }
}

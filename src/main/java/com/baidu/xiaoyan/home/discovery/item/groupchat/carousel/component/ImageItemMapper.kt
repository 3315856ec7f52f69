/*
 * Turns the current state into a PlayEndEvent tagged "image", copying the current data and
 * changing only singleItem.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat.carousel.component

import app.groupchat.carousel.CarouselAdapter
import app.player.event.CarouselItemBase2
import app.player.event.PlayEndEvent

/**
 * 将当前状态映射为 image 类型的 PlayEndEvent，条目不超过 1 个时置 singleItem
 */
class ImageItemMapper(private val item: CarouselAdapter) : (CarouselItemBase2) -> CarouselItemBase2 {
    override fun invoke(current: CarouselItemBase2): CarouselItemBase2 {
        val preData = current.data
        // True when the adapter holds zero or one items, so one item gives true and two give
        // false.
        val afterData = preData.copy(singleItem = item.getItems().size <= 1)
        return PlayEndEvent(afterData, "image")
    }
}

/*
 * Builds a new card on every call: a GroupChatComponentGroup holding a carousel component. Both
 * are given the owner's componentContext, which is read twice per call rather than cached.
 */
package com.baidu.xiaoyan.home.discovery.container

import app.discovery.media.CarouselGroupChatComponent
import com.baidu.newapp.list.container.flow.item.FlowComponentTemplate
import com.baidu.xiaoyan.home.discovery.item.groupchat.GroupChatComponentGroup

/**
 * Builds the group chat card whose main slot is its members' carousel.
 */
class CarouselGroupChatFactory(private val owner: DiscoveryListCG) : () -> FlowComponentTemplate {
    override fun invoke(): FlowComponentTemplate =
        GroupChatComponentGroup(owner.componentContext, CarouselGroupChatComponent(owner.componentContext))
}

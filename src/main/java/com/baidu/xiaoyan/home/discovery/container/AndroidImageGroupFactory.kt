/*
 * A no-argument factory that builds a new group chat card on each call, pairing
 * GroupChatComponentGroup with an image component. Both get the owner's componentContext as read
 * at call time.
 */
package com.baidu.xiaoyan.home.discovery.container

import app.discovery.media.ImageGroupChatComponent
import com.baidu.newapp.list.container.flow.item.FlowComponentTemplate
import com.baidu.xiaoyan.home.discovery.item.groupchat.GroupChatComponentGroup

/**
 * Builds the group chat card whose main slot is the group's cover image.
 */
class AndroidImageGroupFactory(private val owner: DiscoveryListCG) : () -> FlowComponentTemplate {
    override fun invoke(): FlowComponentTemplate =
        GroupChatComponentGroup(owner.componentContext, ImageGroupChatComponent(owner.componentContext))
}

/*
 * Builds a group chat flow item template by placing a video component inside a component group,
 * both given the owner's component context.
 */
package com.baidu.xiaoyan.home.discovery.container

import com.baidu.newapp.list.container.flow.item.FlowComponentTemplate
import com.baidu.xiaoyan.home.discovery.item.groupchat.GroupChatComponentGroup
import app.discovery.media.GroupChatVideoComponent

class GroupChatProvider(private val owner: DiscoveryListCG) : () -> FlowComponentTemplate {
    /**
     * Each call makes new objects, so templates are never shared between list items.
     */
    override fun invoke(): FlowComponentTemplate {

        return GroupChatComponentGroup(
            owner.componentContext,
            GroupChatVideoComponent(owner.componentContext),
        )
    }
}

/*
 * Supplies the two sides of the full-screen media group chat item. FullCarouselFactory builds the
 * view side: a group chat card with a FullCarouselGroupChatComponent in its main slot, both
 * created with the owner's component context. FullCarouselProvider builds the data side: a
 * BotMessage, imported as ChatModel, around a FullScreenMediaGroupChat.
 */
package com.baidu.xiaoyan.home.discovery.container

import app.discovery.media.FullCarouselGroupChatComponent
import com.baidu.newapp.list.container.flow.item.FlowComponentTemplate
import com.baidu.xiaoyan.home.discovery.item.groupchat.GroupChatComponentGroup
import discovery.groupchat.FullScreenMediaGroupChat
import model.BotMessage as ChatModel

/**
 * Builds the group chat card whose main slot is the full-screen carousel of the group's media.
 */
class FullCarouselFactory(private val owner: DiscoveryListCG) : () -> FlowComponentTemplate {
    override fun invoke(): FlowComponentTemplate =
        GroupChatComponentGroup(owner.componentContext, FullCarouselGroupChatComponent(owner.componentContext))
}

/**
 * Reads a media-carousel group chat of the feed (its profile and its list of images and videos).
 */
object FullCarouselProvider : () -> ChatModel {
    override fun invoke(): ChatModel = ChatModel { FullScreenMediaGroupChat() }
}

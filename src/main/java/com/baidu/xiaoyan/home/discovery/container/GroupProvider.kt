/*
 * Creates a BotMessage, imported here as ChatModel, that is given the DefaultStateProvider
 * factory.
 */
package com.baidu.xiaoyan.home.discovery.container

import model.BotMessage as ChatModel

object GroupProvider : () -> ChatModel {
    override fun invoke(): ChatModel {
        return ChatModel(
            DefaultStateProvider,
        )
    }
}

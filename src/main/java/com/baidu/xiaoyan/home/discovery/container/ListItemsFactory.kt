/*
 * Each call returns a new BotMessage that wraps the ListItemsProvider object.
 */
package com.baidu.xiaoyan.home.discovery.container

import model.BotMessage as ChatModel

object ListItemsFactory : Function0<ChatModel> {

    override fun invoke(): ChatModel {
        return ChatModel(ListItemsProvider)
    }
}

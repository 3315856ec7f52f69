/*
 * Each call returns a new BotMessage that wraps DefaultViewStateProvider.
 */
package com.baidu.xiaoyan.home.discovery.container

import model.BotMessage as ChatModel

object ComponentSupplierFactory : Function0<ChatModel> {

    override fun invoke(): ChatModel {
        return ChatModel(DefaultViewStateProvider)
    }
}

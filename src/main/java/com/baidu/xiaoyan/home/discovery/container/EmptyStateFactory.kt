package com.baidu.xiaoyan.home.discovery.container

import chat.ChatModel

/**
 * Desc: DiscoveryListCG
 */
object EmptyStateFactory : Function0<ChatModel> {
    /**
     * Passes the provider object itself, not a NoMoreModelImpl instance.
     */
    override fun invoke(): ChatModel {
        return ChatModel(EmptyStateProvider)
    }
}

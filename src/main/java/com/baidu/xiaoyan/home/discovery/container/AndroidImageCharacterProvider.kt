/*
 * Supplies a fresh chat model bound to DefaultStateFactory as a no-argument function, for code
 * that takes a model factory.
 */
package com.baidu.xiaoyan.home.discovery.container

import model.BotMessage as ChatModel

object AndroidImageCharacterProvider : Function0<ChatModel> {
    /**
     * Each call builds a new ChatModel around DefaultStateFactory; nothing is cached.
     */
    override fun invoke(): ChatModel {
        return ChatModel(DefaultStateFactory)
    }
}

/*
 * A singleton factory that builds a chat model and hands its constructor a nested factory, which
 * creates a new DiscoveryMicroMotionCharacter each time it is invoked.
 */
package com.baidu.xiaoyan.home.discovery.container

import model.BotMessage as ChatModel
import app.character.data.DiscoveryMicroMotionCharacter

object ListStateFactory : () -> ChatModel {
    override fun invoke(): ChatModel {
        // The factory object itself is passed, not a character built from it.
        return ChatModel(EmptyStateFactory)
    }

    private object EmptyStateFactory : () -> DiscoveryMicroMotionCharacter {
        override fun invoke(): DiscoveryMicroMotionCharacter {
            return DiscoveryMicroMotionCharacter()
        }
    }
}

/*
 * Supplies a new ChatInputState built with null on each call, shared through INSTANCE.
 */
package com.baidu.xiaoyan.chat.landing.presenter

import inputstate.ChatInputState

class DefaultStateProvider : () -> ChatInputState {

    override fun invoke(): ChatInputState {
        return ChatInputState(null)
    }

    companion object {
        val INSTANCE = DefaultStateProvider()
    }
}

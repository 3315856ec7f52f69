package com.baidu.xiaoyan.home.discovery.item.groupchat

import app.chat.state.ChatStateBase

import h01.x_2

class ChannelSendAction(private val owner: GroupChatComponentGroup, private val channel: x_2<ChatStateBase>) : () -> Unit {
    override fun invoke() {
        // Read once, so the null check and the send see the same value.
        val roleModel = owner.roleModel
        if (roleModel != null) {
            channel.trySend(ChatStateBase.InitState(roleModel))
        }
    }
}

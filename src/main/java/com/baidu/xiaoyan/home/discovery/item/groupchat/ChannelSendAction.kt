/*
 * Zero-argument action that offers an InitState for the owner's roleModel to a chat state channel
 * without suspending, and sends nothing while roleModel is null.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat

import app.chat.state.ChatStateBase
import app.chat.state.InitState

import kotlinx.coroutines.channels.SendChannel

class ChannelSendAction(private val owner: GroupChatComponentGroup, private val channel: SendChannel<ChatStateBase>) : () -> Unit {
    override fun invoke() {
        val roleModel = owner.roleModel
        if (roleModel != null) {
            channel.trySend(InitState(roleModel))
        }
    }
}

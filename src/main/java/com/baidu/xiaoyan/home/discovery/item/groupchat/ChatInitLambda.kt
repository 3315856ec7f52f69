package com.baidu.xiaoyan.home.discovery.item.groupchat

import chatstate.ChatState
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

suspend fun ProducerScope<ChatState>.ChatInitLambda(owner: GroupChatComponentGroup) {
    val action = LinkSendAction(this)
    // The send action is installed as the stop handler before awaitClose receives the reset action.
    owner.onPlayStop = action
    awaitClose(owner.LinkResetAction())
}

package com.baidu.xiaoyan.home.discovery.item.groupchat

import chatstate.ChatState
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

suspend fun GroupChatComponentGroup.HandleSetupCoroutine(
    collector: ProducerScope<ChatState>
) {
    // Set before awaitClose; overwrites any previous onLeave until this channel closes.
    onLeave = HandleSendAction(collector)

    // Suspends until the channel is closed, then clears the callback
    collector.awaitClose(HandleResetAction())
}

package com.baidu.xiaoyan.home.discovery.item.groupchat

import chatstate.ChatState
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

suspend fun GroupChatComponentGroup.StateSetupCoroutine(collector: ProducerScope<ChatState>) {
    // Set before suspending; replaces any earlier onEnter callback until this channel closes.
    onEnter = StateSendAction(collector)

    // Suspends until the channel is closed, then clears the callback
    collector.awaitClose(StateResetAction())
}

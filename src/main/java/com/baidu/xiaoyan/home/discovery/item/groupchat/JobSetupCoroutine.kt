package com.baidu.xiaoyan.home.discovery.item.groupchat

import chatstate.ChatState
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

suspend fun GroupChatComponentGroup.JobSetupCoroutine(emitter: ProducerScope<ChatState>) {
    val callbackKey = EmitStatusLambda(emitter)
    // Registered before awaitClose so sends work while the channel is open; a later call replaces
    // this callback.
    onResumedCallback = callbackKey

    // Suspends until the channel is closed, then clears the callback
    emitter.awaitClose(ClearStatusFlowLambda())
}

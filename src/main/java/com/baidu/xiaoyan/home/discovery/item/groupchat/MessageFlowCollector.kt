/*
 * Routes the owner's onPausedCallback into a producer channel as PlayEvent.Paused while the flow
 * is being collected.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal class MessageFlowCollector(private val owner: GroupChatComponentGroup) {
    suspend operator fun invoke(scope: ProducerScope<Any?>) {
        owner.onPausedCallback = EmitMessageLambda(channel = scope)
        // Stays suspended until the channel closes, then clears the callback.
        scope.awaitClose(ClearMessageFlowLambda(owner))
    }
}

/*
 * Routes the owner's onPlayStart hook into a producer channel as PlayEvent.PlayStart while the
 * flow is being collected.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal class ReceiverFlowCollector(private val owner: GroupChatComponentGroup) {
    suspend operator fun invoke(scope: ProducerScope<Any?>) {
        owner.onPlayStart = EmitReceiverEventLambda(channel = scope)
        // Stays suspended until the channel closes, then clears the hook.
        scope.awaitClose(ClearReceiverFlowLambda(owner))
    }
}

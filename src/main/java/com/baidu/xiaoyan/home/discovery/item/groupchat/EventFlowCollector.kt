/*
 * Routes the owner's onModelBound hook into a producer channel while the flow is being collected.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal class EventFlowCollector(private val owner: GroupChatComponentGroup) {
    suspend operator fun invoke(scope: ProducerScope<Any?>) {
        owner.onModelBound = ChannelSendAction(owner = owner, channel = scope)
        // Stays suspended until the channel closes, then clears the hook.
        scope.awaitClose(ClearEventFlowLambda(owner))
    }
}

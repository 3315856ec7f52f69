/*
 * Makes a non-suspending onEnter callback that offers EmptyStateE to the producer through trySend.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat

import chatstate.ChatState
import chatstate.ChatState.EmptyStateE
import kotlinx.coroutines.channels.ProducerScope

fun StateSendAction(
    collector: ProducerScope<ChatState>
): () -> Unit = {
    collector.trySend(EmptyStateE.instance)
}

/*
 * Makes a non-suspending callback that offers EmptyStateG to the producer through trySend.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat

import chatstate.ChatState
import chatstate.ChatState.EmptyStateG
import kotlinx.coroutines.channels.ProducerScope

fun LinkSendAction(collector: ProducerScope<ChatState>): () -> Unit = {
    collector.trySend(EmptyStateG.instance)
}

/*
 * Makes a non-suspending onLeave callback that offers EmptyStateF to the producer through trySend.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat

import chatstate.ChatState
import chatstate.ChatState.EmptyStateF
import kotlinx.coroutines.channels.ProducerScope

fun HandleSendAction(collector: ProducerScope<ChatState>): () -> Unit = {
    collector.trySend(EmptyStateF.instance)
}

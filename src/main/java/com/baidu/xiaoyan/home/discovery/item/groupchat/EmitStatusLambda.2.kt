package com.baidu.xiaoyan.home.discovery.item.groupchat

import chatstate.ChatState
import chatstate.ChatState.EmptyStateE
import kotlinx.coroutines.channels.ProducerScope

/**
 * trySend never suspends; its failure on a full or closed channel is ignored.
 */
fun EmitStatusLambda(emitter: ProducerScope<ChatState>): () -> Unit = {
    emitter.trySend(EmptyStateE.instance)
}

/*
 * Sends a state into a producer channel without suspending; the class emits PlayEvent.Resumed.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat

import chatstate.ChatState
import chatstate.ChatState.EmptyStateE
import event.PlayEvent
import kotlinx.coroutines.channels.ProducerScope

internal class EmitStatusLambda(private val channel: ProducerScope<Any?>) : () -> Unit {
    override fun invoke() {
        channel.trySend(PlayEvent.Resumed)
    }
}

/**
 * The function form targets a ChatState channel and emits EmptyStateE.instance instead.
 */
fun EmitStatusLambda(emitter: ProducerScope<ChatState>): () -> Unit = {
    emitter.trySend(EmptyStateE.instance)
}

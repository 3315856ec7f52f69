/*
 * Sends PlayEvent.Paused into a producer channel without suspending; if the channel is closed or
 * full, the event is dropped.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat

import event.PlayEvent
import kotlinx.coroutines.channels.ProducerScope

internal class EmitMessageLambda(private val channel: ProducerScope<Any?>) : () -> Unit {
    override fun invoke() {
        channel.trySend(PlayEvent.Paused)
    }
}

/*
 * Sends PlayEvent.PlayStart into a producer channel without suspending, so plain callbacks can
 * call it.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat

import event.PlayEvent
import kotlinx.coroutines.channels.ProducerScope

internal class EmitReceiverEventLambda(private val channel: ProducerScope<Any?>) : () -> Unit {
    override fun invoke() {
        channel.trySend(PlayEvent.PlayStart)
    }
}

/*
 * Pushes an Unchanged event into the producer channel without suspending, so a full or closed
 * channel drops the signal.
 */
package com.baidu.xiaoyan.home.discovery.container

import event.ListEvent
import kotlinx.coroutines.channels.ProducerScope

internal class SignalSender(private val channel: ProducerScope<ListEvent.Unchanged>) : () -> Unit {

    override fun invoke() {
        channel.trySend(ListEvent.Unchanged)
    }
}

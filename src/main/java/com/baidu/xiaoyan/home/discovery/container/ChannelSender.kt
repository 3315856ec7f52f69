/*
 * Turns a Boolean callback into channel output, wrapping each flag in a RestoreToList event.
 */
package com.baidu.xiaoyan.home.discovery.container

import app.discovery3.BaseEvent
import yr0.ProducerScope

class ChannelSender(private val channel: ProducerScope<BaseEvent.RestoreToList>) : (Boolean) -> Unit {
    override fun invoke(stickyTop: Boolean) {
        channel.trySend(BaseEvent.RestoreToList(stickyTop))
    }
}

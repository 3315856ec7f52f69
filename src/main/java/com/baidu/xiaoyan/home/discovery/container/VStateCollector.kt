package com.baidu.xiaoyan.home.discovery.container

import app.discovery3.BaseEvent
import yr0.ProducerScope
import yr0.awaitClose

class VStateCollector(
    private val owner: DiscoveryListCG
) : suspend (ProducerScope<BaseEvent.RestoreToList>) -> Unit {
    // Publishes the sender on the owner and clears it once the channel closes.
    override suspend fun invoke(flow: ProducerScope<BaseEvent.RestoreToList>) {
        val sender = ChannelSender(flow)
        // Published before suspending, so the owner can send while collection is active.
        owner.valueSender = sender
        // On close, valueSender is nulled, whichever collector set it last.
        flow.awaitClose(StateReset(owner))
    }
}

package com.baidu.xiaoyan.home.discovery.container

import yr0.ProducerScope
import yr0.awaitClose

class TStateCollector(
    private val owner: DiscoveryListCG
) : suspend (ProducerScope<ComponentState>) -> Unit {
    // Publishes the sender on the owner and suspends until the channel closes.
    override suspend fun invoke(flow: ProducerScope<ComponentState>) {
        val sender = ChannelSend(flow)
        // Set before suspending, so the owner can send as soon as collection starts.
        owner.stateSender = sender
        flow.awaitClose(StateResetBlock(owner))
    }
}

package com.baidu.xiaoyan.home.discovery.container

import event.ListEvent
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

// Exposes a sender for this producer and clears it once the channel is closed
suspend fun LoadStateCollector(owner: DiscoveryListCG, channel: ProducerScope<ListEvent.Unchanged>) {
    owner.eventSender = SignalSender(channel)
    // Suspends until the channel closes; StateResetter then clears the sender set above.
    channel.awaitClose(StateResetter(owner))
}

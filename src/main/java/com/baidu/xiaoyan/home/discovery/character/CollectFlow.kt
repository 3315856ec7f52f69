/*
 * Turns the group's hide callback into a channel producer that sends ComponentChange.Cancelled
 * each time the callback fires.
 */
package com.baidu.xiaoyan.home.discovery.character

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import characterstate.ComponentChange

class CollectFlow(private val group: CharacterComponentGroup) {
    public suspend fun invoke(channel: ProducerScope<ComponentChange>) {
        group.onHideCallback = { channel.trySend(ComponentChange.Cancelled) }
        // Suspends until the channel is closed or its collector cancels; the block then runs once
        // as cleanup.
        channel.awaitClose { group.hideCallback = null }
    }
}

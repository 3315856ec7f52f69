/*
 * Turns the group's leave callback into a channel producer that sends ComponentChange.Empty each
 * time it fires, then clears that callback on close.
 */
package com.baidu.xiaoyan.home.discovery.character

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import characterstate.ComponentChange

class CollectPanelFlow(private val group: CharacterComponentGroup) {
    public suspend fun invoke(channel: ProducerScope<ComponentChange>) {
        // trySend does not suspend inside the callback; a full or closed channel drops the event.
        group.onLeaveCallback = { channel.trySend(ComponentChange.Empty) }
        channel.awaitClose { group.onLeaveCallback = null }
    }
}

package com.baidu.xiaoyan.home.discovery.character

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class NChannelBinder(
    private val channel: ProducerScope<Any>,
    private val owner: BaseCharacterComponentGroup,
) {
    // Registers the callback on the owner and suspends until the channel closes, then clears it.
    suspend fun bind() {
        // Overwrites any callback already set, so only the most recent binder's channel is held.
        owner.onCreatedCallback = SendEventLambda(channel)
        // ClearNLambda runs when the channel closes or the collecting coroutine is cancelled.
        channel.awaitClose(ClearNLambda(owner))
    }
}

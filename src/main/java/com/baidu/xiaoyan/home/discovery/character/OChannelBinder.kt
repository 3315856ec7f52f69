package com.baidu.xiaoyan.home.discovery.character

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class OChannelBinder(
    private val channel: ProducerScope<Any>,
    private val owner: BaseCharacterComponentGroup,
) {
    // Registers the callback on the owner and suspends until the channel closes, then clears it.
    suspend fun bind() {
        owner.onStopCallback = SendClosedLambda(channel)
        // Cleanup also runs on cancellation, so the stop callback is cleared either way.
        channel.awaitClose(ClearStopLambda(owner))
    }
}

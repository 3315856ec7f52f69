package com.baidu.xiaoyan.home.discovery.character

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class SChannelBinder(
    private val channel: ProducerScope<Any>,
    private val owner: BaseCharacterComponentGroup,
) {
    // Registers the callback on the owner and suspends until the channel closes, then clears it.
    suspend fun bind() {
        owner.onLoginHiddenCallback = SendErrorLambda(channel)
        // Cleanup runs on close or cancellation, so the login-hidden callback is cleared either
        // way.
        channel.awaitClose(ClearLoginHiddenLambda(owner))
    }
}

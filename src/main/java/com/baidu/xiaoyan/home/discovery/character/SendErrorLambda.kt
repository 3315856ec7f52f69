/*
 * Pushes ErrorState into the channel without suspending; SChannelBinder sets it as the
 * login-hidden callback.
 */
package com.baidu.xiaoyan.home.discovery.character

import kotlinx.coroutines.channels.ProducerScope
import ui.CharacterUiState

class SendErrorLambda(
    private val channel: ProducerScope<Any>,
) : () -> Unit {
    override fun invoke() {
        channel.trySend(CharacterUiState.ErrorState)
    }
}

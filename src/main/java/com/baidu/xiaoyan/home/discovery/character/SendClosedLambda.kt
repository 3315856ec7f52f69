/*
 * Pushes ClosedState into the channel without suspending; OChannelBinder sets it as the stop
 * callback.
 */
package com.baidu.xiaoyan.home.discovery.character

import kotlinx.coroutines.channels.ProducerScope
import ui.CharacterUiState

class SendClosedLambda(
    private val channel: ProducerScope<Any>,
) : () -> Unit {
    override fun invoke() {
        channel.trySend(CharacterUiState.ClosedState)
    }
}

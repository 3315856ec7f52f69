/*
 * Callback that forwards the group's current model to the channel, wrapped as an initial state.
 */
package com.baidu.xiaoyan.home.discovery.item.datingapp.component

import app.state2.BaseState
import h01.x_2

class ChannelSendAction(
    private val group: CharacterComponentGroup,
    private val channel: x_2<BaseState>
) : () -> Unit {
    override fun invoke() {
        // A null model sends nothing.
        group.model?.let {
            channel.trySend(BaseState.InitState(it))
        }
    }
}

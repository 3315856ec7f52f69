/*
 * When invoked, sends an InitState event with the group's character model to the channel, and does
 * nothing while the model is null.
 */
package com.baidu.xiaoyan.home.discovery.character

import characterstate.CharacterEvent
import yr0.x_2

/** 角色模型就绪时向通道发送初始化事件 */
class ChannelSignalSender(
    private val group: CharacterComponentGroup,
    private val channel: x_2<CharacterEvent>
) : () -> Unit {
    override fun invoke() {
        val model = group.characterModel ?: return
        channel.trySend(CharacterEvent.InitState(model))
    }
}

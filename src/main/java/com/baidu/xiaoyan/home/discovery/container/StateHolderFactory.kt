/*
 * Each call builds a new BotMessage from StateFactory, through one shared companion instance.
 */
package com.baidu.xiaoyan.home.discovery.container

import message.BotMessage

internal class StateHolderFactory : () -> BotMessage {

    override operator fun invoke() = BotMessage(StateFactory)

    companion object {
        val instance = StateHolderFactory()
    }
}

/*
 * Produces a new BotMessage on each call, passing EmptyStateProvider itself as argument.
 */
package com.baidu.xiaoyan.home.discovery.container

import model.BotMessage

/**
 * Desc: DiscoveryListCG
 */
object EmptyStateFactory : Function0<BotMessage> {
    override fun invoke(): BotMessage {
        return BotMessage(EmptyStateProvider)
    }
}

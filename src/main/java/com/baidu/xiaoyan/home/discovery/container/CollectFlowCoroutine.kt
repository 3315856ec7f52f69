package com.baidu.xiaoyan.home.discovery.container

import discovery.BusinessParamsBuilder.BusinessParams
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * 注册回调，通道关闭时清除
 *
 * @param channel the channel that takes the list's intents
 */
suspend fun DiscoveryListCG.collectFlow(channel: ProducerScope<Any>) {
    // trySend never suspends, and a refresh is dropped if the channel can't take it.
    onRefreshCallback = {
        channel.trySend(BusinessParams)
    }
    // Suspends until the channel closes, then clears the callback.
    channel.awaitClose {
        onRefreshCallback = null
    }
}

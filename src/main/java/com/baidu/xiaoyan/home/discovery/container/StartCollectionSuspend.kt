/*
 * Ties DiscoveryListCG's signalSender to a producer channel's lifetime: it is set on entry and
 * cleared by ResetStateAction once the channel closes.
 */
package com.baidu.xiaoyan.home.discovery.container

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import signal.ListSignal

/**
 * 注册发送回调，并挂起直到通道关闭。
 */
class StartCollectionSuspend(
    private val owner: DiscoveryListCG,
) {
    suspend fun invoke(
        scope: ProducerScope<ListSignal>,
    ) {
        owner.signalSender = SignalSender(scope)
        // awaitClose suspends until the channel closes or the producer is cancelled, then runs the
        // reset.
        scope.awaitClose(ResetStateAction(owner))
    }

}

/*
 * Callback bound to one producer channel that offers Idle without suspending.
 */
package com.baidu.xiaoyan.home.discovery.container

import kotlinx.coroutines.channels.ProducerScope
import signal.ListSignal

/**
 * 向生产者通道发送 Idle 信号。
 */
class SignalSender(
    private val channel: ProducerScope<ListSignal>,
) : Function0<Unit> {
    override fun invoke() {
        // The trySend result is not checked, so a send refused by a full or closed channel is
        // silently dropped.
        channel.trySend(ListSignal.Idle)
    }
}

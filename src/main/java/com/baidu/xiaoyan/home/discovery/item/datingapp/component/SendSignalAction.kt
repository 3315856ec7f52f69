/*
 * Pushes IdleState into the producer channel without suspending; collectSignals stores this as the
 * group's signalAction.
 */
package com.baidu.xiaoyan.home.discovery.item.datingapp.component

import kotlinx.coroutines.channels.ProducerScope
import app.state2.BaseState

internal class SendSignalAction(private val channel: ProducerScope<BaseState>) : Function0<Unit> {
    override fun invoke() {
        channel.trySend(BaseState.IdleState)
    }
}

package com.baidu.xiaoyan.home.discovery.item.datingapp.component

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import app.state2.BaseState

/**
 * Exposes a signal action that sends the idle state into the channel until it is closed,
 * then clears the action.
 */
internal suspend fun CharacterComponentGroup.collectSignals(channel: ProducerScope<BaseState>) {
    signalAction = SendSignalAction(channel)
    // Suspends until the channel closes, keeping signalAction live meanwhile; it is cleared only
    // afterwards.
    channel.awaitClose(ClearRecordAction(this))
}

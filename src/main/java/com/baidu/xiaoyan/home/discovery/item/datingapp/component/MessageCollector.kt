package com.baidu.xiaoyan.home.discovery.item.datingapp.component

import audio.AudioChunkTask
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * Registers a callback that feeds the producer and keeps it until the channel is closed,
 * then drops the callback again.
 */
internal suspend fun CharacterComponentGroup.collectMessages(flow: ProducerScope<AudioChunkTask>) {
    onModelChanged = ChannelSendAction(this, flow)
    // Suspends until the producer closes; only then is the callback registered above cleared.
    flow.awaitClose(ClearMessageAction(this))
}

package com.baidu.xiaoyan.home.discovery.character

import kotlinx.coroutines.CoroutineScope
import app.signal.DismissSignal

class PostEmitCoroutine(
    @JvmField var group: BaseCharacterComponentGroup
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Emit only when a handler for the signal is registered, then schedule the offset
        group.componentContext.eventHub.get(DismissSignal::class)?.emit(null)
        // The offset is scheduled even when no handler is registered.
        group.scheduleDelayedOffset(70)
    }
}

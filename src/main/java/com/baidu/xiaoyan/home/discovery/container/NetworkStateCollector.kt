/*
 * Publishes the connection flag fixed at construction to the NetworkEvent binder in the context's
 * pipeline.
 */
package com.baidu.xiaoyan.home.discovery.container

import component.ComponentContext
import app.signal.ContentEvent
import event.NetworkEvent

/**
 * 若存在对应的事件通道，则发送连接状态。
 */
class NetworkStateCollector(
    private val holder: ComponentContext,
    private val connected: Boolean,
) {
    suspend fun collect() {
        // If the pipeline has no NetworkEvent binder, collect returns without sending anything.
        val binder = holder.pipeline.find(NetworkEvent::class) ?: return
        binder.emit(ContentEvent.create(connected))
    }

}

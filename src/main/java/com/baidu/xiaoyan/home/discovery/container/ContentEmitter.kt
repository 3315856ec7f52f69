package com.baidu.xiaoyan.home.discovery.container

import component.ComponentContext
import app.signal.ChatStepM
import app.signal.ContentEvent

class ContentEmitter(
    private val dependencies: ComponentContext,
    private val enabled: Boolean,
) {
    suspend fun emit() {
        // If the bus has no ContentEvent registered, nothing is emitted.
        dependencies.bus.find(ContentEvent::class)?.emit(ChatStepM.create(enabled))
    }
}

/*
 * Pushes a content event built from the enabled flag into the component context's pipeline.
 */
package com.baidu.xiaoyan.home.discovery.container

import component.ComponentContext
import app.signal.ContentEvent
import event.LoginEvent

class ContentEmitter(
    private val dependencies: ComponentContext,
    private val enabled: Boolean,
) {
    suspend fun emit() {
        // If no pipeline entry is found, nothing is sent.
        dependencies.pipeline.find(LoginEvent::class)?.emit(ContentEvent.create(enabled))
    }
}

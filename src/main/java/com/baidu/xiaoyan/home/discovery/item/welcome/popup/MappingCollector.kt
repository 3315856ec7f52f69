package com.baidu.xiaoyan.home.discovery.item.welcome.popup

import kotlinx.coroutines.flow.FlowCollector
import app.broadcast.welcome.WelcomeMessagePopupState

internal class MappingCollector(
    private val downstream: FlowCollector<WelcomeMessagePopupState>
) : FlowCollector<Any?> {
    // Upstream values are passed on as popup states without a check.
    override suspend fun emit(value: Any?) {
        // A null or any other type makes this cast throw, and that propagates out of collect.
        downstream.emit(value as WelcomeMessagePopupState)
    }
}

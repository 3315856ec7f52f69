package com.baidu.xiaoyan.home.discovery.item.welcome.popup

import app.broadcast.welcome.WelcomeMessagePopupState
import chat.ChatConfig
import kotlinx.coroutines.flow.FlowCollector

class FilteringCollector(private val downstream: FlowCollector<WelcomeMessagePopupState>) :
    FlowCollector<WelcomeMessagePopupState> {
    override suspend fun emit(value: WelcomeMessagePopupState) {
        // States with status 4 are not passed downstream; the chat config handles them instead.
        if (value.status == 4) {
            ChatConfig.handleFilteredState()
        } else {
            // Every other state is forwarded unchanged, one at a time, in the order the source
            // flow emits it.
            downstream.emit(value)
        }
    }
}

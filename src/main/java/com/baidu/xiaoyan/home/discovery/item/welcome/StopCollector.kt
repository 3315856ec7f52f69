package com.baidu.xiaoyan.home.discovery.item.welcome

import kotlinx.coroutines.flow.FlowCollector
import app.welcome.state.WelcomeMessageState

// Stops the message view on a status-3 state; every other state goes downstream.
class StopCollector(
    var downstream: FlowCollector<WelcomeMessageState>,
    var owner: WelcomeMessageComponent
) : FlowCollector<WelcomeMessageState> {

    override suspend fun emit(value: WelcomeMessageState) {
        if (value.status == 3) {
            // Status-3 states are handled here and never passed on.
            owner.messageView.stop()
        } else {
            // Any other status reaches the next collector unchanged.
            downstream.emit(value)
        }
    }
}

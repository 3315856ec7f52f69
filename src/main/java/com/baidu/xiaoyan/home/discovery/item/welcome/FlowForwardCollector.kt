/*
 * Filters a WelcomeMessageState stream by status, acting on one status itself and passing the rest
 * unchanged to the wrapped collector.
 */
package com.baidu.xiaoyan.home.discovery.item.welcome

import kotlinx.coroutines.flow.FlowCollector
import app.welcome.state.WelcomeMessageState

// Applies status-1 states to the component; every other state goes downstream.
class FlowForwardCollector(
    var downstream: FlowCollector<WelcomeMessageState>,
    var owner: WelcomeMessageComponent
) : FlowCollector<WelcomeMessageState> {

    override suspend fun emit(value: WelcomeMessageState) {
        if (value.status == 1) {
            // The owner's fields are set before showMessage runs.
            owner.retryCount = value.type
            owner.messageText = value.characterId
            owner.messageView.showMessage(value.message)
        } else {
            // This suspends until the downstream collector has handled the value.
            downstream.emit(value)
        }
    }
}

/*
 * Intercepts each state on its way downstream to push its status to the component's message view.
 */
package com.baidu.xiaoyan.home.discovery.item.welcome

import kotlinx.coroutines.flow.FlowCollector
import app.welcome.state.WelcomeMessageState

internal class VoiceStatusCollector(
    private val downstream: FlowCollector<WelcomeMessageState>,
    private val component: WelcomeMessageComponent
) : FlowCollector<WelcomeMessageState> {
    public override suspend fun emit(value: WelcomeMessageState) {
        val status = value.status
        // Status 1 skips the view update, but the state is still forwarded.
        if (status != 1) {
            component.messageView.setVoiceStatus(status)
        }
        downstream.emit(value)
    }
}

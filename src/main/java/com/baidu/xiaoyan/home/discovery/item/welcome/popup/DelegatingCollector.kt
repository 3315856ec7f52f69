/*
 * Forwards every emitted popup state to the wrapped downstream collector unchanged and in order,
 * suspending until that downstream emit returns.
 */
package com.baidu.xiaoyan.home.discovery.item.welcome.popup

import kotlinx.coroutines.flow.FlowCollector
import app.broadcast.welcome.WelcomeMessagePopupState

internal class DelegatingCollector(
    private val downstream: FlowCollector<WelcomeMessagePopupState>
) : FlowCollector<WelcomeMessagePopupState> {
    override suspend fun emit(value: WelcomeMessagePopupState) {
        downstream.emit(value)
    }
}

/*
 * Forwards each untyped value to a WelcomeMessageState collector after casting it.
 */
package com.baidu.xiaoyan.home.discovery.item.welcome

import kotlinx.coroutines.flow.FlowCollector
import app.welcome.state.WelcomeMessageState

internal class CastingCollector(
    private val downstream: FlowCollector<WelcomeMessageState>
) : FlowCollector<Any?> {
    public override suspend fun emit(value: Any?) {
        // A null or mismatched value throws here.
        downstream.emit(value as WelcomeMessageState)
    }
}

/*
 * Collects a popup-state flow through a DelegatingCollector, which hands every value to the given
 * collector unchanged.
 */
package com.baidu.xiaoyan.home.discovery.item.welcome.popup

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.broadcast.welcome.WelcomeMessagePopupState

internal suspend fun Flow<WelcomeMessagePopupState>.collectFlow(collector: FlowCollector<WelcomeMessagePopupState>) {
    collect(DelegatingCollector(collector))
}

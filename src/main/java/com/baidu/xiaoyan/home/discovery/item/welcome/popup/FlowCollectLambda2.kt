/*
 * Wraps a flow of popup states so that collecting it routes each state through FilteringCollector,
 * which passes on all but status-4 states to the given collector.
 */
package com.baidu.xiaoyan.home.discovery.item.welcome.popup

import app.broadcast.welcome.WelcomeMessagePopupState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FlowCollectLambda2(private val flow: Flow<WelcomeMessagePopupState>) : suspend (FlowCollector<WelcomeMessagePopupState>) -> Unit{
    override suspend fun invoke(collector: FlowCollector<WelcomeMessagePopupState>) {
        flow.collect(FilteringCollector(collector))
    }
}

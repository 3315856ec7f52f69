/*
 * Presents an untyped flow as a popup-state flow; each collect call starts a new collection of
 * source and routes values through MappingCollector.
 */
package com.baidu.xiaoyan.home.discovery.item.welcome.popup

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.broadcast.welcome.WelcomeMessagePopupState

internal class MappingFlow(
    private val source: Flow<Any?>
) : Flow<WelcomeMessagePopupState> {

    override suspend fun collect(collector: FlowCollector<WelcomeMessagePopupState>) {
        source.collect(MappingCollector(collector))
    }
}

/*
 * Wraps an event flow so reload events refresh the history view, while every other event passes
 * through unchanged.
 */
package com.baidu.newapp.search.component.searchhistory

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import searchevent.HistoryEvent

fun SearchHistoryComponent.loadHistoryIntent(
    intentFlow: Flow<HistoryEvent>,
): Flow<HistoryEvent> = flow {
    intentFlow.collect(LoadHistoryIntentCollector(this, this@loadHistoryIntent))
}

/*
 * Wraps an event flow so clear-history events are consumed there and every other event reaches the
 * returned flow unchanged.
 */
package com.baidu.newapp.search.component.searchhistory

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import searchevent.HistoryEvent

fun SearchHistoryComponent.clearHistoryIntent(
    intentFlow: Flow<HistoryEvent>,
): Flow<HistoryEvent> = flow {
    intentFlow.collect(ClearHistoryIntentCollector(this, this@clearHistoryIntent))
}

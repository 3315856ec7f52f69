/*
 * Wraps an event flow so each event is handed to an observe collector bound to this component,
 * which emits into the returned flow.
 */
package com.baidu.newapp.search.component.searchhistory

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import searchevent.HistoryEvent

fun SearchHistoryComponent.observeHistoryIntent(
    intentFlow: Flow<HistoryEvent>,
): Flow<HistoryEvent> = flow {
    intentFlow.collect(ObserveHistoryIntentCollector(this, this@observeHistoryIntent))
}

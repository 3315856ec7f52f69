/*
 * Acts as one stage in a chain of event collectors: a matching event clears the stored history for
 * the current account, and nothing is emitted for it.
 */
package com.baidu.newapp.search.component.searchhistory

import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.account.BoxAccountManager
import kotlinx.coroutines.flow.FlowCollector
import searchevent.HistoryEvent

// Handles action 3 (clear the history); every other event is passed downstream.
internal class ClearHistoryIntentCollector(
    private val downstream: FlowCollector<HistoryEvent>,
    private val component: SearchHistoryComponent
) : FlowCollector<HistoryEvent> {
    override suspend fun emit(value: HistoryEvent) {
        // Only the first element of the action pair is tested.
        if (value.action.first != 3) {
            downstream.emit(value)
            return
        }
        // With no signed-in account, the empty string is used as the key.
        val uk = ServiceManager.getService<BoxAccountManager>(BoxAccountManager.SERVICE_REFERENCE).boxAccount?.uk ?: ""
        component.historyRepository().clearHistory(uk)
    }
}

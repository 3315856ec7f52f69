/*
 * Consumes reload events by querying the stored history for the current account and pushing the
 * queries into the component's history view; other events flow on to the next collector.
 */
package com.baidu.newapp.search.component.searchhistory

import android.view.View
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.account.BoxAccountManager
import kotlinx.coroutines.flow.FlowCollector
import searchevent.HistoryEvent

// Handles action 4 (reload the history list); every other event is passed downstream.
internal class LoadHistoryIntentCollector(
    private val downstream: FlowCollector<HistoryEvent>,
    private val component: SearchHistoryComponent
) : FlowCollector<HistoryEvent> {
    override suspend fun emit(value: HistoryEvent) {
        if (value.action.first != 4) {
            downstream.emit(value)
            return
        }
        val historySync = component.historyRepository()
        // With no signed-in account, the empty string is used as the key.
        val uk = ServiceManager.getService<BoxAccountManager>(BoxAccountManager.SERVICE_REFERENCE).boxAccount?.uk ?: ""
        val items = historySync.queryHistory(uk)
        // The view is hidden when nothing comes back or the event turns display off; for example,
        // three items with showHistory false still give GONE.
        component.historyView.visibility = if (items.isEmpty() || !value.showHistory) View.GONE else View.VISIBLE
        // Only each item's query text reaches the view.
        component.historyView.setHistory(items.map { it.query }, showHistory = value.showHistory)
    }
}

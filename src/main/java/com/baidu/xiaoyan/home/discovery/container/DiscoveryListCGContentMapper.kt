/*
 * Turns a list load state into the content component's next state, reading the owner's item store
 * and current content; any status other than 3 or 8 yields null.
 */
package com.baidu.xiaoyan.home.discovery.container

import component.ComponentStateAccess
import app.flow.ContentState
import app.discovery.PageResult
import app.discovery3.DiscoveryListState
import listflow.ListState

internal class DiscoveryListCGContentMapper(private val owner: DiscoveryListCG) :
    (ListState) -> ContentState?
{
    override fun invoke(listState: ListState): ContentState? = when (listState.loadState.status)
    {
        3 -> {
            val content = ComponentStateAccess.stateOf(owner.contentComponent()).value as ContentState
            val items = owner.getItemStore().items
            // Status 3 builds on the current content with the store's items and the state's
            // offset; hasMore falls back to true when the store has no page.
            content.copy(
                status = 1,
                datas = items,
                refreshStatus = if (listState.refresh || owner.forceRefresh)
                {
                    // Clears the one-shot forceRefresh flag, so later loads keep the current
                    // refreshStatus unless listState.refresh is set.
                    owner.forceRefresh = false
                    1
                } else (ComponentStateAccess.stateOf(owner.contentComponent()).value as ContentState).refreshStatus,
                hasMore = (owner.getItemStore().page as PageResult?)?.hasMore
                    ?: true,
                offset = (listState.data as DiscoveryListState).offset
            )
        }

        8 -> (ComponentStateAccess.stateOf(owner.contentComponent()).value as ContentState).empty()
        else -> null
    }
}

package com.baidu.xiaoyan.home.discovery.container

import androidx.lifecycle.lifecycleScope
import app.component.ComponentRegistry
import app.config.flags.isFeedDefault
import app.feed.FeedPagingInfo
import app.state.FlowListState
import kotlinx.coroutines.launch

internal class ListStateReducer(private val discoveryList: DiscoveryListCG) : (FlowListState) -> app.flow.state.ListState? {
    override fun invoke(event: FlowListState): app.flow.state.ListState? {
        return reduceListState(event)
    }

    fun reduceListState(event: FlowListState): app.flow.state.ListState? {
        isFeedDefault()
        // Only statuses 3, 8 and 9 produce a state; any other status returns null.
        return when (event.commonState.status) {
            3 -> {
                val listState = ComponentRegistry.stateOf(discoveryList.getContentComponent()).value as app.flow.state.ListState
                val items = discoveryList.getListData().items
                val targetPage = when {
                    // A partial event or a pending reload restarts at page 1 and clears
                    // shouldReload, so each reload happens once.
                    event.partial || discoveryList.shouldReload -> {
                        discoveryList.shouldReload = false
                        1
                    }
                    else -> (ComponentRegistry.stateOf(discoveryList.getContentComponent()).value as app.flow.state.ListState).page
                }
                val pagingInfo = discoveryList.getListData().pagingInfo as FeedPagingInfo?
                val hasMore = pagingInfo?.hasMore ?: true
                // extendState must be an ItemPosition, or the cast throws ClassCastException.
                val section = (event.extendState as app.discovery.ItemPosition).section
                listState.update(
                    section = 1,
                    items = items,
                    page = targetPage,
                    index = event.index,
                    hasMore = hasMore,
                    loadFromLastPage = section
                )
            }
            8, 9 -> {
                // The load runs in lifecycleScope, and the copied state returns without waiting
                // for it.
                discoveryList.lifecycleScope.launch { ProfileLoader(discoveryList).load() }
                (ComponentRegistry.stateOf(discoveryList.getContentComponent()).value as app.flow.state.ListState).copyState()
            }
            else -> null
        }
    }
}

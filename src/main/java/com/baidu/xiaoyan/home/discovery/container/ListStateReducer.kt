/*
 * Reduces a FlowListState event to the next ContentState by branching on its commonState status.
 * Status 3 rebuilds list state from the current items and paging. Status 8 or 9 launches
 * ProfileLoader in lifecycleScope and returns a copy of the current state without waiting for the
 * load. Any other status gives null.
 */
package com.baidu.xiaoyan.home.discovery.container

import androidx.lifecycle.lifecycleScope
import app.config.flags.FeedTypeKt
import app.feed.FeedPage
import app.flow.ContentState
import app.state.FlowListState
import kotlinx.coroutines.launch

internal class ListStateReducer(private val discoveryList: DiscoveryListCG) : (FlowListState) -> ContentState? {
    override fun invoke(event: FlowListState): ContentState? {
        return reduceListState(event)
    }

    fun reduceListState(event: FlowListState): ContentState? {
        FeedTypeKt.isFeedDefault()
        return when (event.commonState.status) {
            3 -> {
                val listState = discoveryList.getContentComponent().stateSource().value
                val items = discoveryList.getListData().items
                val targetPage = when {
                    // A partial event or a pending reload restarts at page 1 and clears
                    // shouldReload, so one reload request applies only once; otherwise the current
                    // page stays.
                    event.partial || discoveryList.shouldReload -> {
                        discoveryList.shouldReload = false
                        1
                    }
                    else -> discoveryList.getContentComponent().stateSource().value.page
                }
                val pagingInfo = discoveryList.getListData().payload as FeedPage?
                val hasMore = pagingInfo?.hasMore ?: true
                // extendState must be an ItemPosition here, or the cast throws.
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
                discoveryList.lifecycleScope.launch { ProfileLoader(discoveryList).load() }
                discoveryList.getContentComponent().stateSource().value.copyState()
            }
            else -> null
        }
    }
}

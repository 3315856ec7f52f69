/*
 * Returns a copy of the given list state with updateCache turned on, other fields unchanged.
 */
package com.baidu.xiaoyan.home.discovery.container

import app.discovery3.DiscoveryListState

internal object DiscoveryListCGCacheOn: (DiscoveryListState) -> DiscoveryListState
{
    override fun invoke(state: DiscoveryListState): DiscoveryListState
    {
        return state.copy(updateCache = true)
    }
}

package com.baidu.xiaoyan.home.discovery.container

import component.ComponentStateAccess
import listflow.ListState
import paging.PagingState

internal class DiscoveryListCGPagingMapper(private val owner: DiscoveryListCG):
    (ListState) -> PagingState
{
    override fun invoke(listState: ListState): PagingState
    {
        // Starts from the paging component's current state; refresh is true only when load status
        // is 2.
        return (ComponentStateAccess.stateOf(this.owner.pagingComponent()).value as PagingState)
            .withRefresh(listState.loadState.status == 2);
    }
}

package com.baidu.xiaoyan.home.discovery.container

import app.state.FlowListState
import loading.AudioChunkTask

internal class DiscoveryListCGPagingMapper(private val owner: DiscoveryListCG):
    (FlowListState) -> AudioChunkTask
{
    override fun invoke(listState: FlowListState): AudioChunkTask
    {
        // Starts from the loading component's current state; it shows only when the list status is 2.
        return this.owner.getLoadingComponent().stateSource().value
            .copy(visible = listState.commonState.status == 2)
    }
}

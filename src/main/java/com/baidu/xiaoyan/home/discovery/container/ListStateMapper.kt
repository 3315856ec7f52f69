/*
 * Turns a FlowListState into a ListComponentFactory: looks up owner.loadingComponent in
 * ComponentRegistry, unwraps the Lazy, and calls create with true only when commonState.kind is 2.
 */
package com.baidu.xiaoyan.home.discovery.container

import component.ListComponentFactory
import registry.ComponentRegistry
import app.state.FlowListState

/**
 * @param owner DiscoveryListCG
 */
class ListStateMapper(private val owner: DiscoveryListCG) : Function1<FlowListState, ListComponentFactory> {
    override fun invoke(listState: FlowListState): ListComponentFactory {
        return ComponentRegistry[owner.loadingComponent]
            .let {
                @Suppress("UNCHECKED_CAST")
                it as Lazy<ListComponentFactory>
            }
            .value
            .create(listState.commonState.kind == 2)
    }
}

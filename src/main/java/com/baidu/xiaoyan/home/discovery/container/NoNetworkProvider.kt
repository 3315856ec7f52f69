/*
 * Produces a new no-network component on each call, passing it the component context held since
 * construction.
 */
package com.baidu.xiaoyan.home.discovery.container

import com.baidu.xiaoyan.home.discovery.nonetwork.DiscoveryNoNetworkComponent
import component.ComponentContext

class NoNetworkProvider(
    private val dependencies: ComponentContext,
) : () -> DiscoveryNoNetworkComponent {
    override fun invoke(): DiscoveryNoNetworkComponent {
        return DiscoveryNoNetworkComponent(dependencies)
    }
}

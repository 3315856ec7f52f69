/*
 * Zero-argument factory that builds a DiscoveryNoNetworkComponent from the stored context only
 * when it is invoked.
 */
package com.baidu.xiaoyan.home.discovery.container

import com.baidu.xiaoyan.home.discovery.nonetwork.DiscoveryNoNetworkComponent
import component.ComponentContext

/**
 * 创建无网络组件。
 */
class NoNetworkComponentFactory(
    private val dependencies: ComponentContext,
) : Function0<DiscoveryNoNetworkComponent> {
    override fun invoke(): DiscoveryNoNetworkComponent {
        // Every call creates a new instance, each given the same context reference.
        return DiscoveryNoNetworkComponent(
            dependencies,
        )
    }

}

/*
 * Produces a new loading component each time it is invoked, bound to the component context given
 * at construction.
 */
package com.baidu.xiaoyan.home.discovery.container

import com.baidu.xiaoyan.home.discovery.loading.DiscoveryLoadingComponent
import component.ComponentContext

class LoadingComponentFactory(
    private val dependencies: ComponentContext,
) : () -> DiscoveryLoadingComponent {

    override fun invoke() = DiscoveryLoadingComponent(dependencies)
}

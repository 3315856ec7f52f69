/*
 * Builds a new DiscoveryEmptyComponent on each invocation, all sharing the one ComponentContext
 * passed to the constructor.
 */
package com.baidu.xiaoyan.home.discovery.container

import com.baidu.xiaoyan.home.discovery.empty.DiscoveryEmptyComponent
import component.ComponentContext

class EmptyComponentFactory(private val source: ComponentContext) : () -> DiscoveryEmptyComponent {
    override fun invoke(): DiscoveryEmptyComponent {
        return DiscoveryEmptyComponent(source)
    }
}

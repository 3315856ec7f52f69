/*
 * Each call builds a new DiscoverNoMoreComponent from the owner's componentContext, read at call
 * time, and returns it as a FlowComponentTemplate.
 */
package com.baidu.xiaoyan.home.discovery.container

import com.baidu.newapp.list.container.flow.item.FlowComponentTemplate
import com.baidu.xiaoyan.home.discovery.nomore.DiscoverNoMoreComponent

/**
 * Desc: DiscoveryListCG
 */
class NoMoreComponentFactory(private val owner: DiscoveryListCG) : Function0<FlowComponentTemplate> {
    override fun invoke(): FlowComponentTemplate {
        return DiscoverNoMoreComponent(owner.componentContext)
    }
}

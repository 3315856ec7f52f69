/*
 * Supplies the discovery loading view to the LoadingComponent base; the view is built on first
 * request and the same instance is returned afterwards.
 */
package com.baidu.xiaoyan.home.discovery.loading

import com.baidu.newapp.list.container.flow.loading.LoadingComponent
import component.ComponentContext

class DiscoveryLoadingComponent(componentContext: ComponentContext) : LoadingComponent(componentContext) {

    /**
     * Creates the view from the component's context once, on the first read.
     */
    private val viewLazy = lazy(ViewFactory(componentContext))

    private class ViewFactory(private val componentContext: ComponentContext) : () -> DiscoveryLoadingView {
        override fun invoke() = DiscoveryLoadingView(componentContext.context)
    }

    fun lazyView() = viewLazy.value

    override fun getView() = lazyView()
}

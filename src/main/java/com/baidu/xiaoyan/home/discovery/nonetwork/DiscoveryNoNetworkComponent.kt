/*
 * Plugs a discovery-styled offline view into the list container's shared no-network component.
 */
package com.baidu.xiaoyan.home.discovery.nonetwork

import android.view.View
import com.baidu.newapp.list.container.flow.nonetwork.NoNetworkComponent
import component.ComponentContext

class DiscoveryNoNetworkComponent(componentContext: ComponentContext) : NoNetworkComponent(componentContext) {

    /**
     * Built once per component, so every getView call returns this same instance.
     */
    private val noNetworkView: View = DiscoveryNoNetworkView(componentContext.context)

    override fun getView(): View = noNetworkView
}

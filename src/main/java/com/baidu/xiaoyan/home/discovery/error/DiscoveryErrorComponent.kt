/*
 * Supplies the list container's error state with a DiscoveryErrorView.
 */
package com.baidu.xiaoyan.home.discovery.error

import android.view.View
import com.baidu.newapp.list.container.flow.error.ErrorComponent
import component.ComponentContext

class DiscoveryErrorComponent(componentContext: ComponentContext) :
    ErrorComponent(componentContext) {

    /**
     * Built once when the component is constructed, so getView always hands back this one
     * instance.
     */
    private val errorView: View = DiscoveryErrorView(componentContext.context)

    override fun getView(): View = errorView
}

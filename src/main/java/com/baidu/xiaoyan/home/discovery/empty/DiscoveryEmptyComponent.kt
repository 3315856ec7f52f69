/*
 * Supplies the list container's empty state with a DiscoveryEmptyView.
 */
package com.baidu.xiaoyan.home.discovery.empty

import android.view.View
import com.baidu.newapp.list.container.flow.empty.EmptyComponent
import component.ComponentContext

class DiscoveryEmptyComponent(componentContext: ComponentContext) :
    EmptyComponent(componentContext) {

    /**
     * Created once at construction, so each getView call returns this same view instance.
     */
    private val emptyView: View = DiscoveryEmptyView(componentContext.context)

    override fun getView(): View = emptyView
}

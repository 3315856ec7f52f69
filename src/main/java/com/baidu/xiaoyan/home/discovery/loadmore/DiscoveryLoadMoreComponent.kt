package com.baidu.xiaoyan.home.discovery.loadmore

import android.view.View
import android.view.ViewGroup
import com.baidu.newapp.list.container.flow.loadmore.LoadMoreComponent
import component.Action2
import component.ActionResult
import component.ComponentContext
import holder.ItemHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.merge
import loadmore.Intent2

class DiscoveryLoadMoreComponent(componentContext: ComponentContext) : LoadMoreComponent(componentContext) {

    private val loadMoreView = DiscoveryLoadMoreView(componentContext.context)

    /**
     * Returns null for every intent, so bindIntent never yields a result.
     */
    override fun buildRequest(intent: Intent2): ItemHolder? {
        return null
    }

    override fun loadMoreFlow(): Flow<Any?> {
        // merge with no source flows emits nothing and completes at once.
        return merge()
    }

    override fun getView(): View = loadMoreView

    override fun getContainerView(): ViewGroup = loadMoreView

    /**
     * Throws ClassCastException for any action that is not an Intent2.
     */
    override fun bindIntent(action: Action2): ActionResult? = buildRequest(action as Intent2)
}

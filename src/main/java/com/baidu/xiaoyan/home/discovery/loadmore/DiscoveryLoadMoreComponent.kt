/*
 * Load-more footer component for the discovery list that exposes one DiscoveryLoadMoreView as both
 * its view and its container. It listens to no intents, and reduce hands each intent to
 * buildRequest, which returns null, so it never produces a FlowItemState.
 */
package com.baidu.xiaoyan.home.discovery.loadmore

import android.view.View
import android.view.ViewGroup
import com.baidu.newapp.list.container.flow.loadmore.LoadMoreComponent
import app.flow.model.FlowItemState
import component.ComponentContext
import component.ComponentIntent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.merge

class DiscoveryLoadMoreComponent(componentContext: ComponentContext) : LoadMoreComponent(componentContext) {

    private val loadMoreView = DiscoveryLoadMoreView(componentContext.context)

    /**
     * Returns null for every intent, so reduce never yields a result.
     */
    override fun buildRequest(intent: ComponentIntent): FlowItemState? {
        return null
    }

    override fun intents(): Flow<ComponentIntent> {
        // merge with no flows gives a flow that completes at once without emitting anything.
        return merge()
    }

    override fun getView(): View = loadMoreView

    override val containerView: ViewGroup get() = loadMoreView

    override fun reduce(intent: ComponentIntent): FlowItemState? = buildRequest(intent)
}

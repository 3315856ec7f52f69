package com.baidu.newapp.list.container.flow.loadmore

import androidx.lifecycle.lifecycleScope
import com.baidu.newapp.list.container.flow.item.FlowComponentTemplate
import component.Action2
import component.ActionResult
import component.ComponentContext
import itemstate.ItemHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import listintent.AuthErrorRunnable
import listintent.Intent2
import stateflow.MutableStateFlow
import stateflow.StateFlowFactory

abstract class LoadMoreComponent(
    componentContext: ComponentContext
) : FlowComponentTemplate(componentContext){

    /**
     * Every stateSource() call returns this one instance, which starts out wrapping a new
     * AuthErrorRunnable.
     */
    private val state = StateFlowFactory.create(ItemHolder(AuthErrorRunnable()))

    override fun bindFlows(){
        super.bindFlows()
        val itemsFlow = getItemsFlow()
        // Re-emit every item while updating the footer's loading state
        flow {
            // The outer flow's collector becomes downstream, so each item reaches it only after
            // the footer view has been updated.
            itemsFlow.collect(StateCollector(this, this@LoadMoreComponent))
        }.launchIn(lifecycleScope)
    }

    override fun loadMoreFlow(): Flow<Any> {
        // Merging no flows gives a flow that completes at once without emitting.
        return merge<Any>()
    }

    override fun bindIntent(action: Action2): ActionResult? {
        // Throws ClassCastException for any action that is not an Intent2.
        return buildRequest(action as Intent2)
    }

    override fun stateSource(): MutableStateFlow<ItemHolder> {
        return state
    }

    open fun buildRequest(intent: Intent2): ItemHolder? = null
}

/*
 * Supplies a load-more footer component that owns its own state flow, seeded with a FlowItemState
 * that wraps a fresh AuthErrorRunnable. When bound, it maps component state to its extendState and
 * feeds each value through StateCollector, which shows or hides the container view before passing
 * the value on. Collection runs in lifecycleScope, so it stops with that lifecycle. Subclasses
 * turn intents into new state through buildRequest.
 */
package com.baidu.newapp.list.container.flow.loadmore

import androidx.lifecycle.lifecycleScope
import com.baidu.newapp.list.container.flow.item.FlowComponentTemplate
import app.flow.model.FlowItemState
import component.ComponentContext
import component.ComponentIntent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.MutableStateFlow
import listintent.AuthErrorRunnable

abstract class LoadMoreComponent(
    componentContext: ComponentContext
) : FlowComponentTemplate(componentContext){

    /**
     * Held privately and handed out only through stateSource, so the base template reads and
     * updates this one instance.
     */
    private val state = MutableStateFlow(FlowItemState(AuthErrorRunnable()))

    override fun onBind(){
        super.onBind()
        val itemsFlow = componentStateFlow().map { it.extendState }
        // Re-emit every item while updating the footer's loading state
        flow {
            itemsFlow.collect(StateCollector(this, this@LoadMoreComponent))
        }.launchIn(lifecycleScope)
    }

    override fun intents(): Flow<ComponentIntent> {
        // With no flows passed, merge emits no intents, so reduce only runs for intents that reach
        // it some other way.
        return merge<ComponentIntent>()
    }

    override fun reduce(intent: ComponentIntent): FlowItemState? {
        return buildRequest(intent)
    }

    override fun stateSource(): MutableStateFlow<FlowItemState> {
        return state
    }

    /**
     * Subclasses override this to map an intent to the next state; a null result is passed back
     * from reduce unchanged.
     */
    open fun buildRequest(intent: ComponentIntent): FlowItemState? = null
}

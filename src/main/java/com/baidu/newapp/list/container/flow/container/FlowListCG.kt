package com.baidu.newapp.list.container.flow.container

import androidx.lifecycle.o_2
import app.net.api.ConfigRequest
import app.net.api.Loader
import app.pipeline.StrategyPipeline
import com.baidu.newapp.flow.component.AbsFlowComponentGroup
import store.ItemStore
import message.BotMessage
import message.BubbleState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transform
import component.ComponentContext
import liststate.FlowScope
import liststate.ListState
import liststate.StateCombiner
import state.StateHolder

abstract class FlowListCG(componentContext: ComponentContext) : AbsFlowComponentGroup(componentContext) {

    abstract fun getStore(): ItemStore
    
    abstract override fun stateSource(): StateHolder<Any?>

    open val itemStore: ItemStore by lazy { getStore() }

    val stateFlow: Flow<FlowScope> by lazy {
        // Repeated equal scopes are dropped, so one LOADING leads to one load.
        stateSource().map { (it as ListState).scope }.distinctUntilChanged()
    }

    val distinctFlow: Flow<Any?> by lazy {
        stateSource().map { (it as ListState).value }.distinctUntilChanged()
    }

    open val fallbackStore = StrategyPipeline()

    val currentValue: Any?
        get() = (stateSource().value as ListState).value

    val listValue: FlowScope
        get() = (stateSource().value as ListState).scope

    open suspend fun loadItems() {
        val loader: Loader = itemStore
        val result = loader.load(
            componentContext.context,
            getLoadRequest(null, false).copy()
        )
        // Statuses other than 0, 1 and 2 leave the state unchanged.
        when (result.status) {
            0 -> {
                val bubbleState = result.bubble
                val messages = bubbleState?.messages
                // A null bubble and an empty message list both end in EMPTY.
                if (messages.isNullOrEmpty()) {
                    // Each new ListState keeps currentValue and replaces only the scope.
                    StateCombiner.dispatch(stateSource()) { ListState(currentValue, FlowScope.EMPTY) }
                } else {
                    val resolved = fallbackStore.awaitResult<List<BotMessage>>(Pair(1, Pair(itemStore.key, messages)))
                    // Items are submitted before LOADED is set, so observers reacting to LOADED
                    // find them in the store.
                    itemStore.submit(arrayListOf(*resolved.toTypedArray()))
                    StateCombiner.post(stateSource()) { ListState(currentValue, FlowScope.LOADED) }
                }
            }
            1 -> StateCombiner.dispatch(stateSource()) { ListState(currentValue, FlowScope.RETRY) }
            2 -> StateCombiner.dispatch(stateSource()) { ListState(currentValue, FlowScope.ERROR) }
        }
    }

    abstract fun getLoadRequest(bubbleState: BubbleState?, isRetry: Boolean): ConfigRequest

    override fun afterCreate() {
        // Only scopes still equal to the current one pass, so stale emissions are dropped. LOADING
        // runs loadItems before it is emitted, so downstream sees it only after the load finishes.
        val pipeline = stateFlow
            .filter { it == listValue }
            .transform { scope ->
                if (scope == FlowScope.LOADING) loadItems()
                emit(scope)
            }
            .transform { scope ->
                emit(scope to currentValue)
            }
        pipeline.launchIn(o_2.a(this))
    }
}

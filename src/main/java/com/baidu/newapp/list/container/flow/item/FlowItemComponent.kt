package com.baidu.newapp.list.container.flow.item

import androidx.lifecycle.lifecycleScope
import app.flow.model.CommonItemState
import app.flow.model.FlowItemState
import app.flow.model.updateCommonState
import com.baidu.newapp.flow.component.AbsFlowComponent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import component.ComponentContext

/**
 * Base component for a flow list item: observes its [CommonItemState] and reports
 * index and selection changes through the open hooks.
 */
abstract class FlowItemComponent<I : Any, S : FlowItemState>(componentContext: ComponentContext) : AbsFlowComponent<I, S>(componentContext) {
    val state: CommonItemState
        get() = stateSource().value.commonState

    val value: Any?
        get() = stateSource().value.extendState

    val stateFlow: Flow<CommonItemState> by lazy {
        stateSource().map { it.commonState }.distinctUntilChanged()
    }
    val valueFlow: Flow<Any?> by lazy {
        stateSource().map { it.extendState }.distinctUntilChanged()
    }

    fun itemCommonState(): CommonItemState = state

    open fun setIndex(index: Int) {
        updateCommon { it.copy(position = index) }
    }

    /**
     * Keeps this item's common state (position, selection, scroll state) equal to its card's.
     */
    fun followTemplate(template: FlowComponentTemplate) {
        template.stateFlow.onEach { common -> updateCommon { common } }.launchIn(lifecycleScope)
    }

    @Suppress("UNCHECKED_CAST")
    private fun updateCommon(change: (CommonItemState) -> CommonItemState) {
        stateSource().value = stateSource().value.updateCommonState(change) as S
    }

    override fun onBind() {
        val stateFlow: Flow<CommonItemState> = flow {
            // Each collector below subscribes to stateFlow separately; this wrapper does not share
            // emissions between them.
            this@FlowItemComponent.stateFlow.collect { emit(it) }
        }
        val indexFlow: Flow<Int> = stateFlow
            .map { it.position }
            .distinctUntilChanged()
        // index changes are only reported while the item is selected
        indexFlow.onEach {
            // Reads the current state, not the emitted one, so selection is checked at the moment
            // the index arrives.
            if (state.isSelected) onIndexChanged(it)
        }.launchIn(lifecycleScope)

        // only states whose selection flag differs from the previous one
        val selectionChangeStateFlow: Flow<CommonItemState> = stateFlow
            .filter { it.isSelected != it.lastSelected }
        // Equal consecutive values are dropped, so onSelected and onDeselected alternate and never
        // fire twice in a row.
        val selectionFlow: Flow<Boolean> = selectionChangeStateFlow
            .map { it.isSelected }
            .distinctUntilChanged()
        selectionFlow.onEach {
            if (it) onSelected() else onDeselected()
        }.launchIn(lifecycleScope)
    }

    open fun onIndexChanged(index: Int) {}

    open fun onSelected() {}

    open fun onDeselected() {}
}

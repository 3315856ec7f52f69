package com.baidu.newapp.list.container.flow.item

import ah.ComponentState
import androidx.lifecycle.o_2
import com.baidu.newapp.flow.component.AbsFlowComponent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import ve.ComponentContext

/**
 * Base component for a flow list item: observes its [ComponentState] and reports
 * index and selection changes through the open hooks.
 */
abstract class FlowItemComponent(componentContext: ComponentContext) : AbsFlowComponent(componentContext) {
    val state: ComponentState
        get() = stateSource().value.state

    val value: Any?
        get() = stateSource().value.value

    val stateFlow: Flow<ComponentState> by lazy {
        stateSource().map { it.state }.distinctUntilChanged()
    }
    val valueFlow: Flow<Any?> by lazy {
        stateSource().map { it.value }.distinctUntilChanged()
    }

    open fun setIndex(index: Int) {
        // Writes into the current state object in place rather than publishing a new value.
        stateSource().value.state.index = index
    }

    override fun startCollecting() {
        val stateFlow: Flow<ComponentState> = flow {
            // Each collector below subscribes to stateFlow separately; this wrapper does not share
            // emissions between them.
            this@FlowItemComponent.stateFlow.collect { emit(it) }
        }
        val indexFlow: Flow<Int> = stateFlow
            .map { it.currentIndex }
            .distinctUntilChanged()
        // index changes are only reported while the item is selected
        indexFlow.onEach {
            // Reads the current state, not the emitted one, so selection is checked at the moment
            // the index arrives.
            if (state.selected) onIndexChanged(it)
        }.launchIn(o_2.a(this))

        // only states whose selection flag differs from the previous one
        val selectionChangeStateFlow: Flow<ComponentState> = stateFlow
            .filter { it.selected != it.previouslySelected }
        // Equal consecutive values are dropped, so onSelected and onDeselected alternate and never
        // fire twice in a row.
        val selectionFlow: Flow<Boolean> = selectionChangeStateFlow
            .map { it.selected }
            .distinctUntilChanged()
        selectionFlow.onEach {
            if (it) onSelected() else onDeselected()
        }.launchIn(o_2.a(this))

        selectionChangeStateFlow.launchIn(o_2.a(this))
    }

    open fun onIndexChanged(index: Int) {}

    open fun onSelected() {}

    open fun onDeselected() {}
}

package com.baidu.newapp.list.container.flow.item

import ah.changeState
import androidx.lifecycle.lifecycleScope
import com.baidu.newapp.flow.component.AbsFlowComponent
import com.baidu.newapp.flow.component.AbsFlowComponentGroup
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import ve.ComponentContext
import xe.item
import app.flow2.turnBinder
import zr0.MutableStateFlow

abstract class FlowComponentTemplate(componentContext: ComponentContext) : AbsFlowComponentGroup(componentContext),
    kh.ChatItemView2 {
    abstract override fun stateSource(): MutableStateFlow<ah.ItemHolder>

    /**
     * Lazy, so stateSource() is first called when a flow is collected. Each flow only emits when
     * its own part changes.
     */
    val stateFlowLazy = lazy { stateSource().map { it.state }.distinctUntilChanged() }

    val itemsFlowLazy = lazy { stateSource().map { it.items }.distinctUntilChanged() }

    val stateFlow: Flow<ah.ComponentState> get() = stateFlowLazy.value

    val itemsFlow: Flow<Any?> get() = itemsFlowLazy.value

    val state: ah.ComponentState
        get() = stateSource().value.state

    open fun setPosition(position: Int) {
        stateSource().value.state.position = position;
        components.forEach { 
            if (it is FlowItemComponent) {
                it.setIndex(position)
            }
        }
    }

    override fun bindFlows() {
        // This flow is cold, so each launchIn below collects stateFlow separately.
        val sharedFlow = flow {
            stateFlow.collect {
                emit(it)
            }
        }

        // Index changes only reach onPositionChanged while selected. An index change while
        // unselected is still recorded, so it is not replayed on selection.
        sharedFlow.map { it.index }.distinctUntilChanged().onEach {
            if (state.selected) {
                onPositionChanged(it)
            }
        }.launchIn(lifecycleScope)

        // only states whose selection actually changed
        val selectionFlow = sharedFlow.filter { it.selected != it.previousSelected }
        // Repeated states with the same selection value are dropped, so onSelected and
        // onDeselected alternate.
        selectionFlow.map { it.selected }.distinctUntilChanged()
            .onEach {
                if (it) {
                    onSelected()
                } else {
                    onDeselected()
                }
            }.launchIn(lifecycleScope)
        selectionFlow.launchIn(lifecycleScope)
    }

    open fun onSelected() {

    }

    open fun onDeselected() {

    }

    open fun onPositionChanged(position: Int) {

    }

    /**
     * 把当前容器和component的关系建立起来
     * @receiver component
     * @param componentGroup 容器
     */
    override fun AbsFlowComponent.addChildComponent(componentGroup: AbsFlowComponentGroup) {
        componentGroup.lifecycle.a(this)
        components.add(this)

        if (componentGroup is FlowComponentTemplate && this is FlowItemComponent) {
            // Seed the child's position from the container before binding its item state to the
            // container's.
            this.item.value.state.position = componentGroup.stateSource().value.state.position
            turnBinder(this, componentGroup.stateSource()).invoke {
                this.item.value.changeState {
                    it.state
                }
            }
        }
    }
}

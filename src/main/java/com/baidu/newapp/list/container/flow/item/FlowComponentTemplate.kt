package com.baidu.newapp.list.container.flow.item

import androidx.lifecycle.lifecycleScope
import app.flow.model.CommonItemState
import app.flow.model.FlowItemState
import app.flow.model.updateCommonState
import com.baidu.newapp.flow.component.AbsFlowComponent
import com.baidu.newapp.flow.component.AbsFlowComponentGroup
import com.baidu.newapp.flow.ui.ComponentViewStub
import component.ComponentContext
import component.ComponentIntent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import model.BotMessage

/**
 * One card of a flow list: a component group whose state carries the card's place in the list
 * ([CommonItemState]: position, selection, scroll state) beside its own extend state.
 */
abstract class FlowComponentTemplate(componentContext: ComponentContext) :
    AbsFlowComponentGroup<ComponentIntent, FlowItemState>(componentContext) {
    abstract override fun stateSource(): MutableStateFlow<FlowItemState>

    /**
     * The item this card shows, set by the list when it binds the card.
     */
    var itemModel: BotMessage? = null

    /**
     * Lazy, so stateSource() is first called when a flow is collected. Each flow only emits when
     * its own part changes.
     */
    val stateFlowLazy = lazy { stateSource().map { it.commonState }.distinctUntilChanged() }

    val stateFlow: Flow<CommonItemState> get() = stateFlowLazy.value

    fun templateCommonState(): CommonItemState = stateSource().value.commonState

    fun componentStateFlow(): Flow<FlowItemState> = stateSource()

    fun itemInfo(): ItemInfo =
        ItemInfo(templateCommonState().position, itemModel?.id ?: "", itemModel?.name ?: "")

    open fun setPosition(position: Int) {
        stateSource().value = stateSource().value.updateCommonState { it.copy(position = position) }
        components.forEach {
            if (it is FlowItemComponent<*, *>) {
                it.setIndex(position)
            }
        }
    }

    /**
     * Hands the list's selection and scroll state to this card; the card's flows turn changes into
     * [onSelected], [onUnselected] and [onScrollStateChanged].
     */
    fun updateSelection(selected: Boolean, scrollState: Int) {
        stateSource().value = stateSource().value.updateCommonState {
            it.copy(lastSelected = it.isSelected, isSelected = selected, scrollState = scrollState)
        }
    }

    override fun onCreate() {
        super.onCreate()
        onAttached()
    }

    override fun onBind() {
        // This flow is cold, so each launchIn below collects stateFlow separately.
        val sharedFlow = flow {
            stateFlow.collect {
                emit(it)
            }
        }

        // Position changes only reach onPositionChanged while selected. A position change while
        // unselected is still recorded, so it is not replayed on selection.
        sharedFlow.map { it.position }.distinctUntilChanged().onEach {
            if (templateCommonState().isSelected) {
                onPositionChanged(it)
            }
        }.launchIn(lifecycleScope)

        // only states whose selection actually changed
        val selectionFlow = sharedFlow.filter { it.isSelected != it.lastSelected }
        // Repeated states with the same selection value are dropped, so onSelected and
        // onUnselected alternate.
        selectionFlow.map { it.isSelected }.distinctUntilChanged()
            .onEach {
                if (it) {
                    onSelected()
                } else {
                    onUnselected()
                }
            }.launchIn(lifecycleScope)

        sharedFlow.map { it.scrollState }.distinctUntilChanged().onEach {
            onScrollStateChanged(it)
        }.launchIn(lifecycleScope)
    }

    /**
     * Attaches the card's sub-components into their stubs; runs once, when the card is created.
     */
    open fun setupChildren() {}

    open fun onAttached() {}

    open fun onSelected() {

    }

    open fun onUnselected() {

    }

    open fun onPositionChanged(position: Int) {

    }

    open fun onScrollStateChanged(overlayState: Int) {}

    open fun onScrollOffsetChanged(y: Int) {}

    /**
     * Puts the component's view in the stub's place and makes it a child of this card.
     */
    fun attachComponent(stub: ComponentViewStub?, component: AbsFlowComponent<*, *>) {
        stub?.attachComponentToStub(component)
        component.addChildComponent(this)
    }

    fun ComponentViewStub.bindComponent(component: AbsFlowComponent<*, *>) {
        attachComponent(this, component)
    }

    /**
     * 把当前容器和component的关系建立起来
     * @receiver component
     * @param componentGroup 容器
     */
    override fun AbsFlowComponent<*, *>.addChildComponent(componentGroup: AbsFlowComponentGroup<*, *>) {
        componentGroup.lifecycle.addObserver(this)
        components.add(this)

        if (componentGroup is FlowComponentTemplate && this is FlowItemComponent<*, *>) {
            // Seed the child's position from the container before binding its item state to the
            // container's.
            this.setIndex(componentGroup.templateCommonState().position)
            this.followTemplate(componentGroup)
        }
    }

    /**
     * Where the card stands in its list: position, the id of the request that brought it and its
     * template type.
     */
    data class ItemInfo(val position: Int, val requestId: String, val type: String)
}

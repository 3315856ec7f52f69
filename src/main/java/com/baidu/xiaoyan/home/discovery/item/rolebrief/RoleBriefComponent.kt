package com.baidu.xiaoyan.home.discovery.item.rolebrief

import holder.ItemHolder
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.baidu.newapp.list.container.flow.item.FlowItemComponent
import model.InputModeBridge
import model.ModelCacheManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import component.ComponentContext
import state.ItemStateFlow
import state.StateFlowFactory

class RoleBriefComponent(
    componentContext: ComponentContext
) : FlowItemComponent<InputModeBridge, ItemHolder>(componentContext) {

    private val briefState: ItemStateFlow<ItemHolder?> = StateFlowFactory.create(ItemHolder(ModelCacheManager()))

    val briefView: RoleBriefView = RoleBriefView(componentContext.context)

    public override val view: View by ::briefView

    public override val stateSource by ::briefState

    public override val eventFlow: Flow<Any?>
        get() = merge()

    public override fun startCollecting() {
        super.startCollecting()
        // source is cold, so every collector starts its own collection of indexFlow.
        val source = flow<Any?> {
            indexFlow.collect { emit(it) }
        }
        // Each value must be a ModelCacheManager or the cast throws; distinctUntilChanged skips
        // consecutive equal values, so the brief is rewritten only on change.
        flow<ModelCacheManager> {
            source
                .map { it as ModelCacheManager }
                .distinctUntilChanged()
                .collect { value ->
                    // An item with index -1 carries the brief text; any other item is re-emitted
                    if (value.index == -1) {
                        briefView.brief = value.brief
                    } else {
                        emit(value)
                    }
                }
        }.launchIn(lifecycleScope)
        // Starts a second, independent collection of indexFlow alongside the one above.
        source.launchIn(lifecycleScope)
    }

    public override fun mapIntent(intent: InputModeBridge): ItemHolder? {
        return null
    }
}

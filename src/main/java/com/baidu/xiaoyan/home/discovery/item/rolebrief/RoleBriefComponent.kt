/*
 * Shows a role brief inside a flow list item. When the item is bound, each value from valueFlow is
 * cast to RoleBriefState and consecutive repeats are dropped. A value whose status is -1 writes
 * its roleBrief text into the RoleBriefView returned by getView. All collection runs in
 * lifecycleScope and starts only in onBind, so the view changes only after binding.
 */
package com.baidu.xiaoyan.home.discovery.item.rolebrief

import app.flow.model.FlowItemState
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.baidu.newapp.list.container.flow.item.FlowItemComponent
import component.ComponentIntent
import role.RoleBriefState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import component.ComponentContext
import kotlinx.coroutines.flow.MutableStateFlow

class RoleBriefComponent(
    componentContext: ComponentContext
) : FlowItemComponent<ComponentIntent, FlowItemState>(componentContext) {

    /**
     * Starts from a default RoleBriefState, and nothing in this class writes to it afterwards.
     */
    private val briefState: MutableStateFlow<FlowItemState> = MutableStateFlow(FlowItemState(RoleBriefState()))

    val briefView: RoleBriefView = RoleBriefView(componentContext.context)

    override fun getView(): View = briefView

    override fun stateSource() = briefState

    /**
     * merge with no arguments gives a flow that completes at once, so this component sends no
     * intents.
     */
    override fun intents(): Flow<ComponentIntent> = merge()

    override fun onBind() {
        super.onBind()
        // This is a cold flow, so each collector of source starts its own collection of valueFlow.
        val source = flow<Any?> {
            valueFlow.collect { emit(it) }
        }
        // A value that is not a RoleBriefState makes the cast throw inside this collector.
        flow<RoleBriefState> {
            source
                .map { it as RoleBriefState }
                .distinctUntilChanged()
                .collect { value ->
                    // An item with index -1 carries the brief text; any other item is re-emitted
                    if (value.status == -1) {
                        briefView.setBrief(value.roleBrief)
                    } else {
                        emit(value)
                    }
                }
        }.launchIn(lifecycleScope)
        // Starts a second, independent collection of valueFlow whose values go to no further
        // consumer.
        source.launchIn(lifecycleScope)
    }

    override fun reduce(intent: ComponentIntent): FlowItemState? {
        // Every intent is answered with null.
        return null
    }
}

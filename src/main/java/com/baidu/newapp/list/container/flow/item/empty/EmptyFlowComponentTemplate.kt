/*
 * Supplies a placeholder flow item that holds no data, emits nothing, shows an empty frame and
 * ignores every intent.
 */
package com.baidu.newapp.list.container.flow.item.empty

import android.widget.FrameLayout
import android.view.ViewGroup
import com.baidu.newapp.list.container.flow.item.FlowComponentTemplate
import component.ComponentIntent
import app.flow.model.FlowItemState
import flowstate.MutableState
import flowstate.StateFlowFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.merge

class EmptyFlowComponentTemplate protected constructor() : FlowComponentTemplate(null) {
    /**
     * Each read builds a new state from FlowItemState(0) instead of returning a stored one.
     */
    override val state: MutableState<FlowItemState> get() = StateFlowFactory.create(FlowItemState(0))
    /**
     * merge() with no sources completes at once without emitting.
     */
    override val flow: Flow<Any> get() = merge()
    override val view: ViewGroup get() = FrameLayout(AppContext.context)

    /**
     * Every intent yields null.
     */
    override fun handleIntent(intent: ComponentIntent): FlowItemState? = null
}

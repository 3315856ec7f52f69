/*
 * BindFlow only pairs the two components, and the binding starts when the returned FlowBinder is
 * invoked with a mapping.
 */
package livedata

import app.flow.model.FlowItemState
import app.livedata.FlowLauncher
import com.baidu.newapp.flow.component.AbsFlowComponent
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * Binds this component's state to [source]'s (see [FlowLauncher]): the returned binder takes a
 * mapping that gets each change of [source]'s own state and returns this component's new state, or
 * null to leave it as it is.
 */
fun AbsFlowComponent<*, *>.bindFlow(source: AbsFlowComponent<*, FlowItemState>): FlowBinder = FlowBinder(this, source)

class FlowBinder(
    private val target: AbsFlowComponent<*, *>,
    private val source: AbsFlowComponent<*, FlowItemState>,
) {
    @Suppress("UNCHECKED_CAST")
    operator fun <T> invoke(mapping: (T) -> Any?) {
        // Only each source state's extendState is passed on, cast unchecked to T, and repeats of
        // an equal value are dropped, so the mapping runs once per change.
        FlowLauncher.launch(target, source.stateSource().map { it.extendState as T }.distinctUntilChanged())
            .invoke(mapping)
    }
}

/*
 * Pairs an untyped extension state with a CommonItemState. The helpers return copies, so updates
 * replace the immutable value instead of changing it.
 */
package app.flow.model

import component.ComponentState
import kotlinx.coroutines.flow.MutableStateFlow

data class FlowItemState(
    val extendState: Any?,
    val commonState: CommonItemState = CommonItemState()
) : ComponentState

fun FlowItemState.updateCommonState(newState: (CommonItemState) -> CommonItemState): FlowItemState {
    return this.copy(commonState = newState(this.commonState))
}

fun FlowItemState.updateExtendState(newState: (Any?) -> Any?): FlowItemState {
    return this.copy(extendState = newState(this.extendState))
}

/**
 * Assigns a copy in which only extendState is transformed, so collectors receive the new value.
 */
fun MutableStateFlow<FlowItemState>.updateStateFlow(newState: (Any?) -> Any?) {
    this.value = this.value.updateExtendState(newState)
}

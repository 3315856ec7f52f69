/*
 * These helpers rewrite a FlowItemState's extendState through copy, with T chosen by the caller.
 * The cast is erased, so a wrong T fails only where change uses the value.
 */
package app.flow.model

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Returns [state] with its extend state, read as [T], replaced by [change]'s result; the common
 * state carries over. The extend state must be a [T].
 */
@Suppress("UNCHECKED_CAST")
fun <T> flowES(state: FlowItemState, change: T.() -> T): FlowItemState =
    state.copy(extendState = change(state.extendState as T))

/**
 * Sets the flow's value to a copy whose extend state, read as [T], is replaced by [change]'s result.
 */
fun <T> MutableStateFlow<FlowItemState>.flowSelfES(change: T.() -> T) {
    value = flowES(value, change)
}

/**
 * A distinct JVM name is needed because the extension above compiles to the same static signature.
 */
@JvmName("flowSelfESOf")
fun <T> flowSelfES(stateFlow: MutableStateFlow<FlowItemState>, change: T.() -> T) {
    stateFlow.flowSelfES(change)
}

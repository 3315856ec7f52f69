/*
 * Each helper derives a flow list's next state. Reduce and updateState change only the status
 * through updateCommonState, reduceScroll marks a copy as partial, and reduceWith leaves the merge
 * to its caller's updater.
 */
package liststate

import app.state.CommonState
import app.state.FlowListState
import app.state.updateCommonState
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A new list state with its status changed by [transform].
 */
fun reduce(state: FlowListState, transform: (CommonState) -> CommonState): FlowListState =
    state.updateCommonState(transform)

/**
 * The same list state, marked as changed in place, so the content shows its items again.
 */
fun reduceScroll(state: FlowListState): FlowListState =
    state.copy().apply { partial = true }

/**
 * A list state whose parameters take [data] (a loaded page) through [updater].
 */
fun <T> reduceWith(state: FlowListState, data: T, updater: (FlowListState, T) -> FlowListState): FlowListState =
    updater(state, data)

/**
 * Sets [stateFlow] to its state with the status changed by [transform].
 */
fun updateState(stateFlow: MutableStateFlow<FlowListState>, transform: (CommonState) -> CommonState) {
    // Assigning a new value makes the StateFlow emit it to collectors, unless it equals the
    // current value.
    stateFlow.value = stateFlow.value.updateCommonState(transform)
}

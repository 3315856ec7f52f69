/*
 * Copy-based update helpers for FlowListState, plus MutableStateFlow extensions that publish each
 * new copy by assigning value. Because partial and index are body properties, every copy starts
 * with partial false and index 0; the At variants set them afterwards.
 */
package app.state

import kotlinx.coroutines.flow.MutableStateFlow as MutableState

fun FlowListState.updateCommonState(newState: (CommonState) -> CommonState) = copy(commonState = newState(commonState))

/**
 * apply mutates the fresh copy before it is returned, so the caller gets partial true and the
 * given index.
 */
fun FlowListState.updateCommonStateAt(index: Int, newState: (CommonState) -> CommonState) = copy(commonState = newState(commonState)).apply {
    partial = true
    this.index = index
}

fun FlowListState.updateExtendState(newState: (Any?) -> Any?) = copy(extendState = newState(extendState))


fun MutableState<FlowListState>.updateCommonIn(newState: (CommonState) -> CommonState) {
    value = value.updateCommonState(newState)
}

fun MutableState<FlowListState>.updateExtendIn(newState: (Any?) -> Any?) {
    value = value.updateExtendState(newState)
}

/**
 * Same as updateCommonAtIn with index 0, so the result is still flagged partial.
 */
fun MutableState<FlowListState>.resetCommonIn(newState: (CommonState) -> CommonState) {
    updateCommonAtIn(0, newState)
}

fun MutableState<FlowListState>.updateCommonAtIn(index: Int, newState: (CommonState) -> CommonState) {
    // Flags are set before the assignment, so collectors never see the unflagged copy.
    value = value.updateCommonState(newState).apply {
        partial = true
        this.index = index
    }
}

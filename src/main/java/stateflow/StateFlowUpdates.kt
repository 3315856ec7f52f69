/*
 * Reads the current value once, applies newState to its extend state and writes back a copy that
 * keeps the rest.
 */
package stateflow

import app.flow.model.FlowItemState
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Replaces the item's extend state with [newState] of the current one; the common state carries
 * over. The extend state must be of the type [newState] takes.
 */
@Suppress("UNCHECKED_CAST")
fun <T> MutableStateFlow<FlowItemState>.updateStateFlow(newState: (T) -> T) {
    // The cast is unchecked, so a wrong T fails only where the value is used as T, not at the cast
    // itself.
    value = value.copy(extendState = newState(value.extendState as T))
}

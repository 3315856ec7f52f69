/*
 * Immutable error state whose withStatus returns a changed copy.
 */
package state

import component.ComponentState

data class ErrorState(val status: Int = 0) : ComponentState {
    fun withStatus(status: Int): ErrorState = copy(status = status)
}

/*
 * Holds one immutable state; withStatus returns a changed copy and leaves the original as it was.
 */
package retry

import component.ComponentState

/**
 * The no-network placeholder's state: 1 shown, 2 retry asked for, anything else hidden.
 */
data class NoNetworkState(val status: Int = 0) : ComponentState {
    fun withStatus(status: Int): NoNetworkState = copy(status = status)
}

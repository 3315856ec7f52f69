/*
 * Pairs an untyped extend state with a CommonState; partial and index sit outside the constructor.
 */
package app.state

import component.ComponentState

data class FlowListState(val extendState: Any?, val commonState: CommonState = CommonState()) : ComponentState {
    /**
     * Not a constructor property, so copy() resets it to false and equals ignores it.
     */
    var partial: Boolean = false
    var index = 0
}

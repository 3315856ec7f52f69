/*
 * Holds an integer status, default 0; withStatus returns a new copy and leaves this one unchanged.
 */
package app.entrance

import component.ComponentState

data class EntranceBtnState(var status:Int = 0) : ComponentState{
    fun withStatus(status:Int) = EntranceBtnState(status)
}

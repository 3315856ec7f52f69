/*
 * Used for popup status 2; it copies the button state, changing only status to 1 and keeping the
 * other fields.
 */
package app.groupchat.flow

import app.entrance.state2.EntranceBtnState as EntranceButtonState

internal object FlowStateMapOneLambda : ((EntranceButtonState)->
 EntranceButtonState) {
    override fun invoke(state: EntranceButtonState): EntranceButtonState {
        return state.copy(status = 1)
    }
}

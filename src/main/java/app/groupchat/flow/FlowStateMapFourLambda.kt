/*
 * Used for popup status 4 when ChatConfig is enabled; it copies the button state with status 4 and
 * entranceType 1.
 */
package app.groupchat.flow

import app.entrance.state2.EntranceBtnState as EntranceButtonState

internal object FlowStateMapFourLambda : ((EntranceButtonState)->
 EntranceButtonState) {
    override fun invoke(state: EntranceButtonState): EntranceButtonState {
        return state.copy(
            status = 4,
            entranceType = 1
        )
    }
}

/*
 * Turns TriggerToast into the toast text and TriggerFinish into a Unit on the finish LiveData,
 * both read by TopbarComponent; the state comes back unchanged.
 */
package com.baidu.newapp.publisher.component.topbar

import com.baidu.searchbox.feed.detail.frame.Action
import com.baidu.searchbox.feed.detail.frame.Reducer
import lx.State
import state.ComponentAwareState

/** Hands the page's tips and its close to the top bar. */
class TopbarReducer : Reducer {
    override fun reduce(state: State, action: Action): State {
        // Without a TopbarState, both writes are skipped.
        val topbar = (state as ComponentAwareState).findState(TopbarState::class.java)
        if (action is TopbarAction.TriggerToast) {
            topbar?.toast?.value = action.toast
        } else if (action is TopbarAction.TriggerFinish) {
            topbar?.finish?.value = Unit
        }
        return state
    }
}

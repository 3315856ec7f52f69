package com.baidu.newapp.publisher.component.topbar

import com.baidu.searchbox.feed.detail.frame.Action
import com.baidu.searchbox.feed.detail.frame.Reducer
import lx.State
import state.ComponentAwareState

/** Hands the page's tips to the top bar. */
class TopbarReducer : Reducer {
    override fun reduce(state: State, action: Action): State {
        if (action is TopbarAction.TriggerToast) {
            (state as ComponentAwareState).findState(TopbarState::class.java)?.toast?.value = action.toast
        }
        return state
    }
}

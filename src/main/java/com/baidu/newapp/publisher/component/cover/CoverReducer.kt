package com.baidu.newapp.publisher.component.cover

import com.baidu.newapp.publisher.component.selectimg.SelectImgAction
import com.baidu.searchbox.feed.detail.frame.Action
import com.baidu.searchbox.feed.detail.frame.Reducer
import lx.State
import state.ComponentAwareState

/** Hands the picture the picker gave to the cover. */
class CoverReducer : Reducer {
    override fun reduce(state: State, action: Action): State {
        if (action is SelectImgAction.SelectImgCompletion) {
            (state as ComponentAwareState).findState(CoverState::class.java)?.cover?.value = action
        }
        return state
    }
}

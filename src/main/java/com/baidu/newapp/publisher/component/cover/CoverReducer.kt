/*
 * Turns two store actions into writes on the cover's LiveData: a finished pick is stored as the
 * cover, and a collection trigger posts Unit to sendCover so whatever observes it reacts.
 */
package com.baidu.newapp.publisher.component.cover

import com.baidu.newapp.publisher.component.datacollection.DataCollectionAction
import com.baidu.newapp.publisher.component.selectimg.SelectImgAction
import com.baidu.searchbox.feed.detail.frame.Action
import com.baidu.searchbox.feed.detail.frame.Reducer
import lx.State
import state.ComponentAwareState

/** Hands the picture the picker gave to the cover, and asks the cover for it when a publish collects the page's data. */
class CoverReducer : Reducer {
    override fun reduce(state: State, action: Action): State {
        // The state must be a ComponentAwareState or the cast throws; with no CoverState
        // registered, the safe calls skip the write.
        if (action is SelectImgAction.SelectImgCompletion) {
            (state as ComponentAwareState).findState(CoverState::class.java)?.cover?.value = action
        } else if (action is DataCollectionAction.TriggerCollection) {
            (state as ComponentAwareState).findState(CoverState::class.java)?.sendCover?.value = Unit
        }
        return state
    }
}

/*
 * Bridges the end of data collection to the publish step by putting Pair(1, collected data) into
 * PublishState.status, which PublishPlugin observes.
 */
package com.baidu.newapp.publisher.component.publish

import com.baidu.newapp.publisher.component.datacollection.DataCollectionAction
import com.baidu.searchbox.feed.detail.frame.Action
import com.baidu.searchbox.feed.detail.frame.Reducer
import lx.State
import state.ComponentAwareState
import state.PublishState

/** Hands the data collected for a publish (status 1) to the publish plugin. */
class PublishReducer : Reducer {
    override fun reduce(state: State, action: Action): State {
        // Every CollectCompletion is tagged with status 1, whoever sent it; other actions leave
        // the state alone.
        if (action is DataCollectionAction.CollectCompletion) {
            (state as ComponentAwareState).findState(PublishState::class.java)?.status?.value = Pair(1, action.data)
        }
        return state
    }
}

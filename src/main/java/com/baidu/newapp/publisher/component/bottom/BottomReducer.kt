/*
 * Writes publish button status changes into the cached publish state, which the bottom component
 * observes.
 */
package com.baidu.newapp.publisher.component.bottom

import bottomstate.ModelCacheManager
import com.baidu.searchbox.feed.detail.frame.Action
import com.baidu.searchbox.feed.detail.frame.Reducer
import state.ComponentAwareState
import lx.State

class BottomReducer : Reducer {
    override fun reduce(state: State, action: Action): State {
        // The cast throws if the state is not a ComponentAwareState.
        return reduceState(state as ComponentAwareState, action)
    }

    fun reduceState(state: ComponentAwareState, action: Action): ComponentAwareState {
        when (action) {
            is BottomAction.PublishBtnStateChanged -> {
                state.findState(ModelCacheManager::class.java)?.publishState?.setValue(action.status)
            }
        }

        // The same state object comes back, with the change held in the cached value.
        return state
    }
}

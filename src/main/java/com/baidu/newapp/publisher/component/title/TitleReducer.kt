/*
 * On TitleAction.CollectData, posts Unit to sendTitle on the ChunkCache state so whatever observes
 * it reacts; the store state itself comes back unchanged.
 */
package com.baidu.newapp.publisher.component.title

import com.baidu.searchbox.feed.detail.frame.Action
import com.baidu.searchbox.feed.detail.frame.Reducer
import ii.ChunkCache
import lx.State
import state.ComponentAwareState

/** Asks the title component for its title when the publish collects its data. */
class TitleReducer : Reducer {
    override fun reduce(state: State, action: Action): State {
        if (action is TitleAction.CollectData) {
            (state as ComponentAwareState).findState(ChunkCache::class.java)?.sendTitle?.value = Unit
        }
        return state
    }
}

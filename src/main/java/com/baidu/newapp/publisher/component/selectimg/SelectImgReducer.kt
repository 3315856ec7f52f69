/*
 * Turns selection actions into ChunkCache live data values that SelectImgPlugin observes:
 * TriggerSelection sets Unit on selectRequest, and ParserSelectImgData sets its code and Intent on
 * selectResult.
 */
package com.baidu.newapp.publisher.component.selectimg

import com.baidu.searchbox.feed.detail.frame.Action
import com.baidu.searchbox.feed.detail.frame.Reducer
import hi.ChunkCache
import kotlin.Pair
import kotlin.Unit
import state.ComponentAwareState
import lx.State

class SelectImgReducer : Reducer {
    override fun reduce(state: State, action: Action): State {
        return reduceState(state as ComponentAwareState, action)
    }

    fun reduceState(state: ComponentAwareState, action: Action): ComponentAwareState {
            if(action is SelectImgAction.TriggerSelection) {
                (state.findState(ChunkCache::class.java) as ChunkCache?)?.selectRequest?.setValue(Unit)
            }else if(action is SelectImgAction.ParserSelectImgData){
                (state.findState(ChunkCache::class.java) as ChunkCache?)?.selectResult?.setValue(Pair(action.resultCode, action.data))
            }

                // The same state instance is returned, and any other action leaves it untouched.
                return state
    }
}

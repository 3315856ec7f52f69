/*
 * Reducer that signals the bot init action by setting Unit on the LiveData of the LiveDataHolder
 * state.
 */
package com.baidu.newapp.publisher.component.bot

import ai.LiveDataHolder

import com.baidu.searchbox.feed.detail.frame.Action
import com.baidu.searchbox.feed.detail.frame.Reducer

import state.ComponentAwareState

import lx.State

/**
 * Bot
 */
class BotReducer : Reducer {

    override fun reduce(state: State, action: Action): State {
        // Any State that is not a ComponentAwareState throws ClassCastException here.
        return reduceState(state as ComponentAwareState, action)
    }

    fun reduceState(state: ComponentAwareState, action: Action) : ComponentAwareState{
        when (action) {
            is BotAction.InitAction -> {
                // A missing holder or LiveData skips the update, and the same state is returned.
                state.findState(LiveDataHolder::class.java)?.liveData?.setValue(Unit)
            }
        }
        return state
    }

}

/*
 * Stateless mapper that copies a DislikeAnimState with isShow forced to true.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat

import dislike.DislikeAnimState

object FlowSelfMapper : (DislikeAnimState) -> DislikeAnimState{
    override fun invoke(state: DislikeAnimState): DislikeAnimState {
        return state.copy(isShow = true)
    }
}

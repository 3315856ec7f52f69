/*
 * Returns a copy of the given CharacterItemState whose status is set to 6.
 */
package com.baidu.xiaoyan.home.discovery.character

import app.character3.CharacterItemState

object FlowStateSixMapper : (CharacterItemState) -> CharacterItemState {
    override fun invoke(state: CharacterItemState): CharacterItemState = state.copy(status = 6)
}

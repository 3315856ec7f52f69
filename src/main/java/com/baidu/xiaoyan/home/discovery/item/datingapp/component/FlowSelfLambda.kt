/*
 * Returns a copy of the adore-animation state with its first parameter set true.
 */
package com.baidu.xiaoyan.home.discovery.item.datingapp.component

import adore.anim.ui.AdoreAnimUiState

object FlowSelfLambda : (AdoreAnimUiState) -> AdoreAnimUiState {
    override fun invoke(state: AdoreAnimUiState): AdoreAnimUiState {
        return state.copy(true)
    }
}

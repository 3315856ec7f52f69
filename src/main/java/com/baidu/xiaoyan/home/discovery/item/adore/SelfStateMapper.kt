/*
 * Maps an AdoreState to a copy with adored set to true, keeping all other fields as they were.
 */
package com.baidu.xiaoyan.home.discovery.item.adore

import adoremodel.AdoreState

object SelfStateMapper : (AdoreState) -> AdoreState {

    override fun invoke(state: AdoreState): AdoreState {
        return copySelf(state)
    }

    private fun copySelf(state: AdoreState): AdoreState {
        return state.copy(
            adored = true
        )
    }
}

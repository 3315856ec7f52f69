/*
 * Turns a UI state into a list state by combining the owner's current source value with the
 * status-2 selector.
 */
package com.baidu.xiaoyan.home.discovery.container

import liststate.ListState
import liststate.StateCombiner
import uistate.ListUiState

internal class ListFlowMapper(private val owner: DiscoveryListCG) : (ListUiState) -> ListState? {

    override fun invoke(uiState: ListUiState): ListState? {
        // Only content type 2 maps to a list state
        return if (uiState.contentType == 2) {
            // The source value is read again on every call.
            StateCombiner.flowCS(owner.stateSource().value, SecondFlowSelector.instance)
        } else {
            null
        }
    }

}

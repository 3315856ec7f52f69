/*
 * Maps a role album guide UI state to a copy with isShow set false, leaving other fields
 * unchanged.
 */
package com.baidu.xiaoyan.home.discovery.character

import picker.state.RoleAlbumGuideUiState

object FlowMapper : (RoleAlbumGuideUiState) -> RoleAlbumGuideUiState {
    override fun invoke(p1: RoleAlbumGuideUiState): RoleAlbumGuideUiState {
        // Both call forms give the same result.
        return flowES(p1)
    }

    fun flowES(state: RoleAlbumGuideUiState): RoleAlbumGuideUiState {
        return state.copy(isShow = false)
    }
}

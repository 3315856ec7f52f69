/*
 * UI component state holding one visibility flag, false by default.
 */
package picker.state

import component.ComponentState

data class RoleAlbumGuideUiState(
    val isShow: Boolean = false
) : ComponentState

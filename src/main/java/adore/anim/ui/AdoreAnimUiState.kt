/*
 * Holds one mutable visibility flag, false by default, as component state.
 */
package adore.anim.ui

import component.ComponentState

data class AdoreAnimUiState(
    var isShow: Boolean = false
) : ComponentState

/*
 * Immutable scroll-up guide state, hidden and not proactively cancelled by default.
 */
package app.guide.state

import component.ComponentState

data class ScrollUpGuideState(
    val isShow: Boolean = false,
    val characterId: String = "",
    val isProactivelyCancel: Boolean = false
) : ComponentState

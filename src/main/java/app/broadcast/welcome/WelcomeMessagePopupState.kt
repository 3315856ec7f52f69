/*
 * Immutable popup state whose defaults allow no-argument construction, with copy() for updates.
 */
package app.broadcast.welcome

import component.ComponentState

data class WelcomeMessagePopupState(
    val message: String = "",
    val type: Int = 0,
    val characterId: String = "",
    val status: Int = 0
) : ComponentState

/*
 * Immutable ComponentState where every field has a default, so copy() can change single fields.
 */
package app.welcome.state

import component.ComponentState

data class WelcomeMessageState(
    val message: String = "",
    val type: Int = 0,
    val characterId: String = "",
    val status: Int = 0
) : ComponentState

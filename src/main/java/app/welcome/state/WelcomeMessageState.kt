package app.welcome.state

import app.action.ActionResult

/**
 * Every field has a default, so a no-argument construction is valid.
 */
data class WelcomeMessageState(
    val message: String = "",
    val type: Int = 0,
    val characterId: String = "",
    val status: Int = 0
) : ActionResult

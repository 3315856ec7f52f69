/*
 * Wraps a single pause flag as a BaseIntent with value-based equality.
 */
package app.intent

data class SwitchPauseIntent(
    val isPause : Boolean
) : BaseIntent()

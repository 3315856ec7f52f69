/*
 * Wraps a required talk flag as a BaseIntent with value-based equality.
 */
package app.intent

data class ToggleTalkIntent(
    val isTalk: Boolean
) : BaseIntent()

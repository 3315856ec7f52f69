/*
 * Wraps a single hosting flag as a BaseIntent with value-based equality.
 */
package app.intent

data class SwitchHostingIntent(
    val isHosting : Boolean
) : BaseIntent()

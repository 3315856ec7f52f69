/*
 * Carries an optional record flag that stays null when the argument is omitted.
 */
package app.intent

data class ToggleRecordIntent(
    val isRecord : Boolean? = null,
) : BaseIntent()

/*
 * Carries subtitle and sound close flags, compared together by data class equality.
 */
package app.intent

data class SwitchCloseIntent(
    val isCloseSubtitle : Boolean,
    val isCloseSound : Boolean
) : BaseIntent()

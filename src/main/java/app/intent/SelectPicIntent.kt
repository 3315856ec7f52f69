/*
 * Carries one selection flag; data class equality compares that flag only.
 */
package app.intent

data class SelectPicIntent(
    val isSelect : Boolean
) : BaseIntent()

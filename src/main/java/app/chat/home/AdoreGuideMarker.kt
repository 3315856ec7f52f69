/*
 * Sets a persistent boolean preference flag recording that the adore guide was shown.
 */
package app.chat.home

import preferences.AppPreferences

/** 标记已显示过心动引导提示 */
object AdoreGuideMarker : () -> Unit {
    override fun invoke() {
        AppPreferences.getSharedPrefs().putBoolean("sp_shown_adore_guide", true)
    }
}

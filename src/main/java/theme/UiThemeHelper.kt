/*
 * Turns only the light-status-bar flag of an Activity's window on or off and leaves every other
 * system UI flag as it is.
 */
package theme

import android.app.Activity
import android.content.Context
import android.view.View

/**
 * Switches the status bar between the app's normal (light bar, dark icons) and selected (dark bar,
 * light icons) themes.
 */
object UiThemeHelper {
    /**
     * Clears the light flag, so the status bar icons turn light.
     */
    @JvmStatic
    fun applySelected(context: Context) = setLightStatusBar(context, false)

    /**
     * Sets the light flag, so the status bar icons turn dark.
     */
    @JvmStatic
    fun applyNormal(context: Context) = setLightStatusBar(context, true)

    private fun setLightStatusBar(context: Context, light: Boolean) {
        // A context that is not an Activity, or an Activity without a window, is ignored.
        val decorView = (context as? Activity)?.window?.decorView ?: return
        val flags = decorView.systemUiVisibility
        // OR adds the one bit, and AND with its inverse clears only that bit, so other system UI
        // flags survive.
        decorView.systemUiVisibility = if (light) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
}

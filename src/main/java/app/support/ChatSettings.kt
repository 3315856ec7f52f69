/*
 * Both switches are read from the app preferences on every call, so a changed value takes effect
 * at once; a key never written reads as false, and nothing is held back.
 */
package app.support

import preferences.AppPreferences

/**
 * Switches that hold back parts of the mine page: the account page while the app runs in basic-service
 * mode, and the settings tip while the settings are held back.
 */
object ChatSettings {
    private const val KEY_BASIC_SERVICE = "chat_basic_service_mode"
    private const val KEY_SETTINGS_INTERCEPTED = "xiaoyan_settings_intercepted"

    @JvmStatic
    fun isChatBasicServiceIntercepted(): Boolean =
        AppPreferences.getSharedPrefs().getBoolean(KEY_BASIC_SERVICE, false)

    @JvmStatic
    fun isShowXiaoyanSettingsIntercepted(): Boolean =
        AppPreferences.getSharedPrefs().getBoolean(KEY_SETTINGS_INTERCEPTED, false)
}

/*
 * Reads one boolean from the app's shared preferences on every call, false when unset. Provider
 * hands out a single instance created once.
 */
package appevent

import preferences.AppPreferences

/**
 * The no-more card's bottom-button experiment: whether the card offers "unlock" rather than "to the
 * chat list".
 */
class BottomButtonExperiment private constructor() {

    fun isEnabled(): Boolean = AppPreferences.getSharedPrefs().getBoolean(KEY_BOTTOM_BUTTON, false)

    object Provider {
        private val instance = BottomButtonExperiment()

        @JvmStatic
        fun get(): BottomButtonExperiment = instance
    }

    private companion object {
        const val KEY_BOTTOM_BUTTON = "discover_bottom_button_experiment"
    }
}

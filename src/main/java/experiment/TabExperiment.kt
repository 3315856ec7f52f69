/*
 * Reads the home-tab experiment flag from preferences and counts the chat pages that are open.
 * Calls to enter and exit must come in pairs.
 */
package experiment

import preferences.AppPreferences

/**
 * The home-tab experiment: which tab the main page opens on after launch.
 */
class TabExperiment private constructor() {

    /** True when the experiment opens the main page on the common (chats) tab, false for discover. */
    fun isCommonTab(): Boolean = AppPreferences.getSharedPrefs().getBoolean(KEY_COMMON_TAB, false)

    companion object {
        // While this key is unset the flag reads false, so the main page opens on discover.
        private const val KEY_COMMON_TAB = "home_tab_experiment_common"

        /** The chat pages open now (a chat page enters the experiment when it opens, exits when it closes). */
        var openChats = 0
            private set

        @JvmStatic
        fun enter() {
            openChats++
        }

        @JvmStatic
        fun exit() {
            // The count never drops below zero, so an exit without an enter changes nothing.
            if (openChats > 0) openChats--
        }

        @JvmStatic
        val instance = TabExperiment()
    }
}

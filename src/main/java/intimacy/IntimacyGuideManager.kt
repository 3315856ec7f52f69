/*
 * Keeps a lasting tap counter for the guide in the app's shared preferences. It reads the counter
 * back with a default of 0 and stores the count plus one on each tap.
 */
package intimacy

import preferences.AppPreferences

/**
 * The intimacy (album) guide on the discover cards: counts the taps on it, kept in the app's
 * preferences.
 */
object IntimacyGuideManager {
    private const val KEY_CLICK_COUNT = "intimacy_guide_click_count"

    /** How often the guide was tapped. */
    val clickCount: Int
        get() = AppPreferences.getSharedPrefs().getInt(KEY_CLICK_COUNT, 0)

    fun onGuideClicked() {
        // Reads the stored count first, so the first tap turns the absent key's default 0 into 1.
        AppPreferences.getSharedPrefs().putInt(KEY_CLICK_COUNT, clickCount + 1)
    }
}

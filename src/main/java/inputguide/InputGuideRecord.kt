/*
 * Keeps a once-only flag in LandingPrefs. While the flag is absent the guide shows, and markShown
 * stores true for good.
 */
package inputguide

import prefs.LandingPrefs

/** Whether the guide to the voice panel's image input was already shown (it shows once). */
object InputGuideRecord {
    private const val KEY = "input_guide_shown"

    fun shouldShow(): Boolean = !LandingPrefs.get().getBoolean(KEY, false)

    fun markShown() = LandingPrefs.get().putBoolean(KEY, true)
}

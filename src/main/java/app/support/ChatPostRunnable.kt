/*
 * The input service comes from the activity, and nothing happens when it is unavailable; flags 0
 * hide the keyboard with no extra condition.
 */
package app.support

import android.app.Activity
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Soft keyboard helpers of the chat screen. */
object ChatPostRunnable {
    /** Closes the soft keyboard that [view] of [activity] holds. */
    @JvmStatic
    fun hideSoftInput(activity: Activity, view: View) {
        activity.getSystemService(InputMethodManager::class.java)
            ?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}

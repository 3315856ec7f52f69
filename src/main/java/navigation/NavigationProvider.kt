/*
 * One global slot: setCallback replaces the held callback and null clears it; callback() returns
 * whatever is held, or null when nothing is.
 */
package navigation

import android.app.Activity

/**
 * What the onboarding screen does when the user leaves it (start, skip or back): the screen sets
 * the callback when it opens, to close itself.
 */
object NavigationProvider {

    private var next: ((Activity) -> Unit)? = null

    @JvmStatic
    fun callback(): ((Activity) -> Unit)? = next

    @JvmStatic
    fun setCallback(callback: ((Activity) -> Unit)?) {
        next = callback
    }
}

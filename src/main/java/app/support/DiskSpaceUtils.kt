/*
 * Reads the windowIsTranslucent flag from the activity's theme; it is false when the theme does
 * not set it.
 */
package app.support

import android.app.Activity

object DiskSpaceUtils {
    /**
     * Whether [activity]'s orientation must go through the orientation helper
     * (com.android.support.appcompat.ScreenOrientationCompat): a translucent page, whose fixed
     * orientation some systems refuse.
     */
    @JvmStatic
    fun needFixOrientation(activity: Activity): Boolean {
        val attrs = activity.obtainStyledAttributes(intArrayOf(android.R.attr.windowIsTranslucent))
        // The typed array is recycled in finally, whether or not the read throws.
        return try {
            attrs.getBoolean(0, false)
        } finally {
            attrs.recycle()
        }
    }
}

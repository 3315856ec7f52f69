/*
 * Classifies the screen into four layout modes and reads its pixel size from the context's
 * resources.
 */
package display

import android.content.Context

/**
 * The screen as the full-screen players lay out for it.
 */
object DisplayHelper {
    /**
     * 1 a phone held upright, 2 a phone on its side, 3 a large screen on its side, 4 a large screen
     * upright (a tablet or an unfolded phone: the smaller side at least 600 dp).
     */
    @JvmStatic
    fun deviceMode(context: Context): Int {
        val configuration = context.resources.configuration
        // smallestScreenWidthDp does not change with rotation, so this separates large screens
        // from phones.
        val large = configuration.smallestScreenWidthDp >= 600
        // Orientation comes from the current pixel dimensions; e.g. 2340 by 1080 pixels with a
        // smallest width of 411 dp gives mode 2.
        val landscape = screenWidth(context) > screenHeight(context)
        return when {
            landscape && large -> 3
            landscape -> 2
            large -> 4
            else -> 1
        }
    }

    @JvmStatic
    fun screenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun screenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}

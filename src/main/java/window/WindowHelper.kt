/*
 * Called once per activity on its window; with decor fitting turned off, content views are laid
 * out under the bars and must pad for the insets themselves.
 */
package window

import android.app.Activity
import android.view.WindowManager
import androidx.core.view.WindowCompat

/**
 * The chat screen's own window: drawn behind the system bars, and resized (not panned) when the soft
 * keyboard opens, so the input stays above it.
 */
object WindowHelper {
    @JvmStatic
    fun apply(activity: Activity) {
        val window = activity.window
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Adjust-resize still makes the window shrink above the keyboard, so the deprecation
        // warning is suppressed instead of the flag being replaced.
        @Suppress("DEPRECATION")
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }
}

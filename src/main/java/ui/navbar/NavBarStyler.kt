/*
 * Colours the window navigation bar with one of three colour resources. It does nothing for a
 * non-Activity context or when the device check fails. It also scales a size in proportion to the
 * screen width in dp, clamped to a range.
 */
package ui.navbar

import android.app.Activity
import android.content.Context
import androidx.core.content.ContextCompat
import com.baidu.android.util.devices.DeviceUtils

object NavBarStyler {
    fun applyNavBarDarkColor(context: Context) {
        // Only an Activity has a window whose navigation bar can be coloured, so any other context
        // returns early.
        if (context !is Activity) {
            return
        }
        if (DeviceUtils.SystemVersion.supportsNavigationBarColor()) {
            val activity = context
            val window = activity.window
            window.navigationBarColor = ContextCompat.getColor(context, 2131364503)
        }
    }

    fun applyNavBarLightColor(context: Context) {
        if (context !is Activity) {
            return
        }
        if (DeviceUtils.SystemVersion.supportsNavigationBarColor()) {
            val activity = context
            val window = activity.window
            window.navigationBarColor = ContextCompat.getColor(context, 2131364505)
        }
    }

    fun applyNavBarDefaultColor(context: Context) {
        if (context !is Activity) {
            return
        }
        if (DeviceUtils.SystemVersion.supportsNavigationBarColor()) {
            val activity = context
            val window = activity.window
            window.navigationBarColor = ContextCompat.getColor(context, 2131364504)
        }
    }

    fun scaleByScreenWidth(
        context: Context,
        standardWidth: Float = 414f,
        standardSize: Float = 10f,
        minScreenWidth: Float = 360f,
        maxScreenWidth: Float = 414f
    ): Float {
        val metrics = context.resources.displayMetrics
        // Dividing pixels by density gives the width in dp.
        val screenWidth = metrics.widthPixels / metrics.density

        // With the defaults, a 392 dp screen gives 10 * 392 / 414 ≈ 9.47. Screens under 360 dp
        // stay at about 8.70, and screens over 414 dp stay at 10.
        return standardSize * (screenWidth.coerceIn(minScreenWidth, maxScreenWidth) / standardWidth)
    }
}

/*
 * Reads screen sizes in pixels from the context's display metrics; the navigation bar height
 * ignores the context.
 */
package screenutils

import android.content.Context
import com.baidu.android.util.devices.DeviceUtils

object ScreenUtils {
    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    @JvmStatic
    fun getNavigationBarHeight(context: Context): Int = DeviceUtils.ScreenInfo.getNavigationBarHeight()
}

/*
 * Screen helpers: status bar height with a resource fallback, and an Activity's decor view as a
 * ViewGroup.
 */
package app.support

import android.app.Activity
import android.content.Context
import android.view.ViewGroup

import appcontext.AppContextHolder
import com.wantalk.xiaoyan.R
import com.baidu.android.util.devices.DeviceUtils

// 获取状态栏高度，取不到时使用默认尺寸
fun getStatusBarHeight(): Int {
    val statusBarHeight = DeviceUtils.ScreenInfo.getStatusBarHeight()
    // A reading of zero or below falls back to the statusBarHeight dimension resource.
    if (statusBarHeight <= 0) {
        return AppContextHolder.getContext().resources.getDimensionPixelSize(R.dimen.statusBarHeight)
    }
    return statusBarHeight
}

fun getDecorViewGroup(context: Context): ViewGroup? {
    // Non-Activity contexts and non-ViewGroup decor views yield null.
    if (context is Activity) {
        val decorView = context.window.decorView
        if (decorView is ViewGroup) {
            return decorView
        }
    }
    return null;
}

/** The height of the system navigation bar in pixels, 0 when there is none. */
fun navigationBarHeight(): Int = DeviceUtils.ScreenInfo.getNavigationBarHeight()

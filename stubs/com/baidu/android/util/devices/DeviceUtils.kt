/*
 * Stand-in for the host utility library's device helper (com.baidu.android.util.devices):
 * OS version checks and screen metrics read from the context's resources.
 */
package com.baidu.android.util.devices

import android.content.Context
import android.os.Build
import appcontext.AppContextHolder

object DeviceUtils {

    object OSInfo {
        @JvmStatic
        fun hasOreo(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
    }

    object ScreenInfo {
        @JvmStatic
        fun getDisplayWidth(context: Context?): Int = context?.resources?.displayMetrics?.widthPixels ?: 0

        @JvmStatic
        fun getDisplayHeight(context: Context?): Int = context?.resources?.displayMetrics?.heightPixels ?: 0

        /** The system's status bar height of the running app, 0 when the system names none. */
        @JvmStatic
        fun getStatusBarHeight(): Int {
            val resources = AppContextHolder.getAppContext().resources
            val id = resources.getIdentifier("status_bar_height", "dimen", "android")
            return if (id > 0) resources.getDimensionPixelSize(id) else 0
        }
    }
}

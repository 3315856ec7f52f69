/*
 * Stand-in for the host support library's orientation helper (com.android.support.appcompat): Android
 * 8.0 refuses a fixed orientation to a translucent activity, so the helper fixes the orientation only
 * where the system takes it, and releases it before such a page is created.
 */
package com.android.support.appcompat

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Build

object ScreenOrientationCompat {

    /** Asks for [orientation], unless this is Android 8.0 and the page is translucent. */
    @JvmStatic
    fun fixedOrientation(activity: Activity, orientation: Int) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucent(activity)) return
        activity.requestedOrientation = orientation
    }

    /** On Android 8.0, lets a translucent page follow the device again. */
    @JvmStatic
    fun releaseFixedOrientation(activity: Activity) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucent(activity)) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }

    private fun isTranslucent(activity: Activity): Boolean {
        val attrs = activity.obtainStyledAttributes(intArrayOf(android.R.attr.windowIsTranslucent))
        return try {
            attrs.getBoolean(0, false)
        } finally {
            attrs.recycle()
        }
    }
}

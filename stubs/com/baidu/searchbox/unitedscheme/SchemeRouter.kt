/*
 * Stand-in for the host scheme framework's router (com.baidu.searchbox.unitedscheme): hands a scheme
 * link to the activity that declares it (ACTION_VIEW). The host's own scheme handlers are not here.
 */
package com.baidu.searchbox.unitedscheme

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.baidu.android.util.android.ActivityUtils

object SchemeRouter {
    /** Routes [scheme] from [context]; false when nothing handles it. */
    @JvmStatic
    fun a(context: Context?, scheme: String?): Boolean {
        if (context == null || scheme.isNullOrEmpty()) return false
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(scheme)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return ActivityUtils.startActivitySafely(context, intent)
    }
}

/*
 * Stand-in for the host utility library's network-state helper (com.baidu.android.util.connect):
 * asks the system's ConnectivityManager.
 */
package com.baidu.android.util.connect

import android.content.Context
import android.net.ConnectivityManager

object NetWorkUtils {
    @JvmStatic
    fun isConnected(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        @Suppress("DEPRECATION")
        return manager.activeNetworkInfo?.isConnected == true
    }
}

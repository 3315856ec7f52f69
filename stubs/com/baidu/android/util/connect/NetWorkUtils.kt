/*
 * Stand-in for the host utility library's network-state helper (com.baidu.android.util.connect):
 * asks the system's ConnectivityManager.
 */
package com.baidu.android.util.connect

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager
import appcontext.AppContextHolder

object NetWorkUtils {
    @JvmStatic
    fun isConnected(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        @Suppress("DEPRECATION")
        return manager.activeNetworkInfo?.isConnected == true
    }

    /** The host's short name (minified) for the network's kind: "wifi", "2g".."5g", "unknown" or "no". */
    @JvmStatic
    fun c(): String {
        val context = AppContextHolder.getAppContext()
        if (!isConnected(context)) return "no"
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = manager.activeNetwork?.let { manager.getNetworkCapabilities(it) } ?: return "unknown"
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return "wifi"
        if (!caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return "unknown"
        @Suppress("DEPRECATION")
        val type = runCatching { (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkType }.getOrNull()
        return when (type) {
            TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA,
            TelephonyManager.NETWORK_TYPE_1xRTT -> "2g"
            TelephonyManager.NETWORK_TYPE_LTE -> "4g"
            TelephonyManager.NETWORK_TYPE_NR -> "5g"
            null, TelephonyManager.NETWORK_TYPE_UNKNOWN -> "unknown"
            else -> "3g"
        }
    }

    /** The host's short name (minified) for whether the active network is Wi-Fi. */
    @JvmStatic
    fun l(context: Context?): Boolean {
        if (!isConnected(context)) return false
        val manager = context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = manager.activeNetwork?.let { manager.getNetworkCapabilities(it) } ?: return false
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }
}

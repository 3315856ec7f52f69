/*
 * Stand-in for the host browser kernel's cookie manager (com.baidu.webkit.sdk): the stand-in kernel
 * is the system WebView, so cookies are those of android.webkit.CookieManager.
 */
package com.baidu.webkit.sdk

class CookieManager private constructor() {
    fun getCookie(url: String?): String = url?.let { android.webkit.CookieManager.getInstance().getCookie(it) } ?: ""

    fun setCookie(url: String, value: String) = android.webkit.CookieManager.getInstance().setCookie(url, value)

    companion object {
        private val INSTANCE = CookieManager()

        @JvmStatic
        fun getInstance(): CookieManager = INSTANCE
    }
}

/*
 * Stand-in for the browser kernel's factory (com.baidu.webkit.sdk): the kernel's own crash handler
 * (crashpad) can be switched off; the stand-in kernel (the system WebView) has none, the switch is kept.
 */
package com.baidu.webkit.sdk

object WebKitFactory {
    @JvmStatic
    var integratedCrashpadEnabled = true
        private set

    @JvmStatic
    fun setEnableIntegratedCrashpad(enable: Boolean) {
        integratedCrashpadEnabled = enable
    }
}

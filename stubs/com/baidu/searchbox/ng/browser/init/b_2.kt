/*
 * Stand-in for the host browser's start task (com.baidu.searchbox.ng.browser.init, minified name):
 * a(application) readies the browser for the app; the stand-in kernel (the system WebView) needs
 * nothing, the application is kept.
 */
package com.baidu.searchbox.ng.browser.init

import android.app.Application

class b_2 {
    fun a(application: Application) {
        started = application
    }

    companion object {
        @JvmStatic
        var started: Application? = null
            private set
    }
}

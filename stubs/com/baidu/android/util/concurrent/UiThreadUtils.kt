/*
 * Stand-in for the host utility library's UI-thread helper (com.baidu.android.util.concurrent).
 */
package com.baidu.android.util.concurrent

import android.os.Handler
import android.os.Looper

object UiThreadUtils {
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun getMainHandler(): Handler = handler

    @JvmStatic
    fun isOnUiThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    /** Runs at once on the UI thread, otherwise posts to it. */
    @JvmStatic
    fun runOnUiThread(runnable: Runnable) {
        if (isOnUiThread()) runnable.run() else handler.post(runnable)
    }

    @JvmStatic
    fun runOnUiThread(runnable: Runnable, delayMillis: Long) {
        handler.postDelayed(runnable, delayMillis)
    }
}

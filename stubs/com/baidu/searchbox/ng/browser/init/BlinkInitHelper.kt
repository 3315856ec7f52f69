/*
 * Stand-in for the host's browser-kernel loader (com.baidu.searchbox.ng.browser.init): the stand-in
 * kernel is the system WebView, which is always ready; initBWebkit() records that the app asked.
 */
package com.baidu.searchbox.ng.browser.init

import android.content.Context

class BlinkInitHelper private constructor() {
    val isBlinkInited: Boolean
        get() = true

    var initRequested = false
        private set

    fun initBWebkit() {
        initRequested = true
    }

    companion object {
        private val INSTANCE = BlinkInitHelper()

        @JvmStatic
        fun getInstance(context: Context?): BlinkInitHelper = INSTANCE
    }
}

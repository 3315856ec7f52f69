/*
 * Stand-in for the host framework's status-bar title bar (com.baidu.searchbox.widget): holds a bar style
 * and applies its status-bar colour and font to the activity window.
 */
package com.baidu.searchbox.widget

import android.app.Activity
import android.view.View

class TitleBar(val activity: Activity) {

    var barStyle: BarStyle? = null

    fun apply() {
        val style = barStyle ?: return
        val window = activity.window
        window.statusBarColor = style.statusBarColor
        val flags = window.decorView.systemUiVisibility
        window.decorView.systemUiVisibility = if (style.darkFont) {
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    class BarStyle(
        val darkFont: Boolean,
        val fullscreen: Boolean,
        val fitsSystemWindows: Boolean,
        val statusBarColor: Int,
        val styleType: Int,
    ) {
        class BarStyleBuilder {
            private var darkFont = false
            private var fullscreen = false
            private var fitsSystemWindows = false
            private var statusBarColor = 0
            private var styleType = 0

            fun setDarkFont(value: Boolean) = apply { darkFont = value }
            fun setFullscreen(value: Boolean) = apply { fullscreen = value }
            fun setFitsSystemWindows(value: Boolean) = apply { fitsSystemWindows = value }
            fun setStatusBarColor(value: Int) = apply { statusBarColor = value }
            fun setStyleType(value: Int) = apply { styleType = value }

            fun build() = BarStyle(darkFont, fullscreen, fitsSystemWindows, statusBarColor, styleType)
        }
    }
}

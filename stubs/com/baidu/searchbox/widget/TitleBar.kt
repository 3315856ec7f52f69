/*
 * Stand-in for the host framework's status-bar title bar (com.baidu.searchbox.widget): holds a bar style
 * and applies its status-bar colour and font to the activity window.
 */
package com.baidu.searchbox.widget

import android.app.Activity
import android.view.View

class TitleBar(val activity: Activity) {

    @JvmField
    var barStyle: BarStyle? = null

    /** Further styles pages set (status bar, navigation bar, a second bar); the stand-in applies barStyle and the status-bar style. */
    var statusBarStyle: BarStyle? = null
    var navigationBarStyle: BarStyle? = null
    @JvmField
    var secondaryBarStyle: BarStyle? = null

    /** The day style is the bar's style; the stand-in's theme is always day, so the night style is only kept. */
    var dayStyle: BarStyle?
        get() = barStyle
        set(value) {
            barStyle = value
        }
    var nightStyle: BarStyle? = null

    fun apply() {
        val style = barStyle ?: statusBarStyle ?: return
        val window = activity.window
        window.statusBarColor = style.statusBarColor
        val flags = window.decorView.systemUiVisibility
        window.decorView.systemUiVisibility = if (style.darkFont) {
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    /** The bar's first and second styles (the page's bar and the bar it switches to). */
    var primaryStyle: BarStyle?
        get() = barStyle
        set(value) {
            barStyle = value
        }
    var secondaryStyle: BarStyle?
        get() = secondaryBarStyle
        set(value) {
            secondaryBarStyle = value
        }

    fun currentStyle(): BarStyle? = barStyle

    fun refresh() = apply()

    class BarStyle(
        val darkFont: Boolean,
        val fullscreen: Boolean,
        val fitsSystemWindows: Boolean,
        val statusBarColor: Int,
        val styleType: Int,
    ) {
        /** Whether the bar's background fades in (a page's mask over it); the stand-in only keeps it. */
        var gradient = false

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
            fun setLightMode(value: Boolean) = apply { darkFont = value }
            fun setColor(value: Int) = apply { statusBarColor = value }
            fun setBackgroundColor(value: Int) = apply { statusBarColor = value }
            fun setStyle(value: Int) = apply { styleType = value }
            fun setFullScreen(value: Boolean) = apply { fullscreen = value }

            /** Bar parts the stand-in does not draw (translucency, hiding, back button, title). */
            fun setTranslucent(value: Boolean) = this
            fun setTransparent(value: Boolean) = this
            fun setShowDivider(value: Boolean) = this
            fun setShowShadow(value: Boolean) = this
            fun setShowStatusBar(value: Boolean) = this
            fun setHidden(value: Boolean) = this
            fun setBackEnabled(value: Boolean) = this
            fun setTitleVisible(value: Boolean) = this

            private var gradient = false
            fun immersive(value: Boolean) = apply { fullscreen = value }
            fun gradient(value: Boolean) = apply { gradient = value }
            fun fitSystemWindow(value: Boolean) = setFitsSystemWindows(value)
            fun backgroundColor(value: Int) = setBackgroundColor(value)
            fun mode(value: Int) = setStyleType(value)

            fun build() = BarStyle(darkFont, fullscreen, fitsSystemWindows, statusBarColor, styleType)
                .also { it.gradient = gradient }
        }
    }
}

/*
 * Stand-in for the host framework's status-bar widget (com.baidu.searchbox.widget): holds a config and
 * applies its colours and light/dark bars to the activity window.
 */
package com.baidu.searchbox.widget

import android.app.Activity
import android.view.View

class TipPopupWidget(val activity: Activity) {

    var config: Config? = null

    /** A second config the host keeps for the page; the stand-in applies only [config]. */
    var secondaryConfig: Config? = null

    /** The detail page's names for [config] and [secondaryConfig] (its light and dark status bars). */
    var defaultConfig: Config?
        get() = config
        set(value) { config = value }

    var darkConfig: Config?
        get() = secondaryConfig
        set(value) { secondaryConfig = value }

    fun apply() {
        val config = config ?: return
        val window = activity.window
        window.statusBarColor = config.backgroundColor
        var flags = window.decorView.systemUiVisibility
        flags = if (config.lightStatusBar) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        flags = if (config.lightNavigationBar) flags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        else flags and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
        window.decorView.systemUiVisibility = flags
    }

    class Config(
        val fullScreen: Boolean,
        val lightStatusBar: Boolean,
        val lightNavigationBar: Boolean,
        val backgroundColor: Int,
        val style: Int,
        val cancelable: Boolean = true,
        val outsideTouchable: Boolean = true,
        val focusable: Boolean = false,
    ) {
        /** The detail page's name for the builder. */
        class Builder : TipPopupBuilder()

        open class TipPopupBuilder {
            private var fullScreen = false
            private var lightStatusBar = false
            private var lightNavigationBar = false
            private var backgroundColor = 0
            private var style = 0
            private var cancelable = true
            private var outsideTouchable = true
            private var focusable = false
            private var autoDismiss = false
            private var showArrow = false
            private var showShadow = false
            private var animated = true
            private var showTitle = true
            private var showBack = true

            fun setFullScreen(value: Boolean) = apply { fullScreen = value }
            fun setLightStatusBar(value: Boolean) = apply { lightStatusBar = value }
            fun setLightNavigationBar(value: Boolean) = apply { lightNavigationBar = value }
            fun setBackgroundColor(value: Int) = apply { backgroundColor = value }
            fun setStyle(value: Int) = apply { style = value }
            fun setCancelable(value: Boolean) = apply { cancelable = value }
            fun setOutsideTouchable(value: Boolean) = apply { outsideTouchable = value }
            fun setFocusable(value: Boolean) = apply { focusable = value }
            fun setAutoDismiss(value: Boolean) = apply { autoDismiss = value }
            fun setShowArrow(value: Boolean) = apply { showArrow = value }
            fun setShowShadow(value: Boolean) = apply { showShadow = value }
            fun setAnimated(value: Boolean) = apply { animated = value }
            fun setMode(value: Int) = setStyle(value)
            /** The host bar's title and back button; the stand-in draws no bar, the flags are kept. */
            fun setShowTitle(value: Boolean) = apply { showTitle = value }
            fun setShowBack(value: Boolean) = apply { showBack = value }

            fun build() = Config(fullScreen, lightStatusBar, lightNavigationBar, backgroundColor, style,
                cancelable, outsideTouchable, focusable)
        }
    }
}

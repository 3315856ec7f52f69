/*
 * Gives the hybrid pages thin entry points onto the base activity's features: the swipe-back
 * switch, the tool-bar widget, padding around the window's content and a skin hook. Subclasses
 * override onSkinModeChanged; the base version does nothing.
 */
package com.baidu.newapp.browser.landing.base.recovery

import android.view.View
import com.baidu.newapp.appframework.BaseActivity
import com.baidu.searchbox.skin.model.SkinModeType
import com.baidu.searchbox.widget.TipPopupWidget

/**
 * The base of the app's hybrid pages (the detail page): the host activity with the page's swipe-back
 * switch, status-bar config, content insets and skin changes.
 */
open class BaseRecoverableActivity : BaseActivity() {

    fun setSlideEnabled(enabled: Boolean) {
        // Sets the base activity's swipeBackEnabled property to the given value.
        swipeBackEnabled = enabled
    }

    fun setToolBarConfig(widget: TipPopupWidget) = applyWidget(widget)

    /** Keeps the page's content [left], [top], [right] and [bottom] pixels inside the window's edges. */
    fun setContentInsets(left: Int, top: Int, right: Int, bottom: Int) {
        // Replaces the whole padding of the window's content frame, so insets set earlier are not
        // added to. If the frame is not found, nothing changes.
        findViewById<View>(android.R.id.content)?.setPadding(left, top, right, bottom)
    }

    /** Called by the host when its skin changes. */
    open fun onSkinModeChanged(skinMode: SkinModeType) {
    }
}

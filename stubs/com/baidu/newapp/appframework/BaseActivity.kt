/*
 * Stand-in for the host app framework's base activity (com.baidu.newapp.appframework): an AppCompatActivity
 * that keeps itself in the host's activity stack and applies the host's status-bar widgets and immersion setting.
 */
package com.baidu.newapp.appframework

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import com.baidu.searchbox.appframework.BdBoxActivityManager
import com.baidu.searchbox.widget.TipPopupWidget
import com.baidu.searchbox.widget.TitleBar

open class BaseActivity : AppCompatActivity() {

    /** The host's swipe-right-to-go-back gesture; the stand-in has no gesture, it only keeps the flag. */
    var swipeBackEnabled = true

    /** Whether the transitions given to setPendingTransition are played. */
    var transitionEnabled = false

    private var exitAnims: Pair<Int, Int>? = null

    /** The page sets up its window itself (the host then leaves the window alone). */
    var useCustomWindow = false

    /** Set by a page with its own window once it has set it up. */
    var windowInitialized = false

    override fun onCreate(savedInstanceState: Bundle?) {
        BdBoxActivityManager.onCreated(this)
        super.onCreate(savedInstanceState)
        initSystemBar()
    }

    /** A page sets up its status and navigation bars here (at its creation). */
    open fun initSystemBar() {
    }

    fun setTitleBar(titleBar: TitleBar) = applyTitleBar(titleBar)

    fun setEnableImmersion(enable: Boolean) = enableImmersion(enable)

    override fun onDestroy() {
        super.onDestroy()
        BdBoxActivityManager.onDestroyed(this)
    }

    /** Plays the enter pair now and keeps the exit pair for finish(). */
    fun setPendingTransition(enterIn: Int, enterOut: Int, exitIn: Int, exitOut: Int) {
        exitAnims = exitIn to exitOut
        if (transitionEnabled) overridePendingTransition(enterIn, enterOut)
    }

    override fun finish() {
        super.finish()
        val anims = exitAnims
        if (transitionEnabled && anims != null) overridePendingTransition(anims.first, anims.second)
    }

    fun enableImmersion(enable: Boolean) {
        WindowCompat.setDecorFitsSystemWindows(window, !enable)
    }

    fun setImmersionEnabled(enable: Boolean) = enableImmersion(enable)

    /** Whether the page draws under the status bar (as [enableImmersion]). */
    var immersiveEnabled = false
        set(value) {
            field = value
            enableImmersion(value)
        }

    /** Whether the page lays out under the status and navigation bars (as [enableImmersion]). */
    var fullScreenLayout = false
        set(value) {
            field = value
            enableImmersion(value)
        }

    /** Dark status-bar icons over a light bar when [lightBar]. */
    fun setStatusBarMode(lightBar: Boolean) {
        WindowCompat.getInsetsController(window, window.decorView)?.isAppearanceLightStatusBars = lightBar
    }

    fun applyTitleBar(titleBar: TitleBar) = titleBar.apply()

    fun applyWidget(widget: TipPopupWidget) = widget.apply()

    fun setTipPopupWidget(widget: TipPopupWidget) = applyWidget(widget)

    /** Whether the host's navigation bar is styled by the page (the stand-in keeps the flag). */
    var isNavigationEnabled = false

    /** Whether the host's title bar is hidden (the stand-in draws no title bar; the flag is kept). */
    var titleBarHidden = true

    /** The page draws under a see-through status bar. */
    fun setStatusBarTransparent(transparent: Boolean) {
        if (transparent) window.statusBarColor = Color.TRANSPARENT
        enableImmersion(transparent)
    }

    /** A see-through page: the window draws no background of its own. */
    fun setTranslucentEnabled(enable: Boolean) {
        if (enable) window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    companion object {
        /** The transitions of the next page started; the stand-in plays none (as transitionEnabled is off). */
        var nextTransition: IntArray? = null

        fun setPendingTransition(enterIn: Int, enterOut: Int, exitIn: Int, exitOut: Int) {
            nextTransition = intArrayOf(enterIn, enterOut, exitIn, exitOut)
        }
    }

    /** Called by the host when its night mode changes; the stand-in's mode never changes. */
    open fun onNightModeChanged(isNightMode: Boolean) {
    }
}

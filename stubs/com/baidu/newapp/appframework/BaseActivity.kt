/*
 * Stand-in for the host app framework's base activity (com.baidu.newapp.appframework): an AppCompatActivity
 * that keeps itself in the host's activity stack and applies the host's status-bar widgets and immersion setting.
 */
package com.baidu.newapp.appframework

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import com.baidu.searchbox.appframework.BdBoxActivityManager
import com.baidu.searchbox.widget.TipPopupWidget
import com.baidu.searchbox.widget.TitleBar

open class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        BdBoxActivityManager.onCreated(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        BdBoxActivityManager.onDestroyed(this)
    }

    fun enableImmersion(enable: Boolean) {
        WindowCompat.setDecorFitsSystemWindows(window, !enable)
    }

    fun setImmersionEnabled(enable: Boolean) = enableImmersion(enable)

    fun applyTitleBar(titleBar: TitleBar) = titleBar.apply()

    fun applyWidget(widget: TipPopupWidget) = widget.apply()

    /** Called by the host when its night mode changes; the stand-in's mode never changes. */
    open fun onNightModeChanged(isNightMode: Boolean) {
    }
}

/*
 * Reads the teen-mode state once in onCreate to pick the status text and the switch's label.
 * Presentation is delegated to a ClickablePanel that is built lazily on the page's root view, so
 * getPresenter builds it on first call. The switch click asks ModeState again at tap time, so it
 * acts on the state current then: it calls disable when the mode is on and enable with false when
 * it is off.
 */
package com.baidu.xiaoyan.teenage.mode

import android.os.Bundle
import android.widget.TextView
import app.companion.ui.ClickablePanel
import app.config.ChatConfig
import app.mode.ModeState
import app.switcher.disable
import app.switcher.enable
import com.baidu.xiaoyan.teenage.core.base.TeenageBaseActivity
import com.wantalk.xiaoyan.R

/**
 * The teen-mode page (the Me tab's "Teen mode" row opens it): it tells whether the mode is on, its
 * switch turns the mode on or off, and its panel (ClickablePanel) takes the user to the home.
 */
class TeenageModeActivity : TeenageBaseActivity() {

    private val panel by lazy { ClickablePanel(this, getRootView()) }

    override fun getLayoutId(): Int = R.layout.teenage_mode_activity

    override fun getPresenter(): ChatConfig = panel.pagePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val on = ModeState.isOn()
        findViewById<TextView>(R.id.panel_content).setText(if (on) R.string.teenage_mode_on else R.string.teenage_mode_off)
        findViewById<TextView>(R.id.teenage_mode_switch).apply {
            setText(if (on) R.string.teenage_mode_turn_off else R.string.teenage_mode_turn_on)
            setOnClickListener { if (ModeState.isOn()) disable(this@TeenageModeActivity) else enable(this@TeenageModeActivity, false) }
        }
    }
}

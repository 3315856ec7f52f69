/*
 * Adapts the ChatTitleBar interface onto one lazily built ChatGroupLandingTopbar. The calls it
 * supports forward straight to the bar, while the text icon and title calls do nothing. onCreate
 * gives the subtitle and sound icons their starting states from FeatureFlags; the other lifecycle
 * callbacks do nothing.
 */
package com.baidu.xiaoyan.group.landing.topbar

import android.content.Context
import android.view.ViewGroup
import app.chat5.FeatureFlags
import app.lifecycle2.LifecycleCallbacks
import com.baidu.xiaoyan.R
import landing.presenter.actions.LandingInfo
import titlebar.ChatTitleBar
import topbar.TopbarListener

/**
 * The group chat page's title bar: drives [ChatGroupLandingTopbar] (the group's name, back, more,
 * subtitles, sound, share and menu buttons) for the group presenter.
 */
class ChatGroupLandingTopbarControllerImpl constructor(private val context: Context) :
    LifecycleCallbacks, ChatTitleBar {

    val topbar: ChatGroupLandingTopbar by lazy {
        // The bar is built on the first use of topbar, which getView, onCreate and every
        // forwarding call trigger, and the fixed id lets it be looked up once it is in a layout.
        ChatGroupLandingTopbar(context).apply { id = R.id.chat_group_landing_topbar }
    }

    private var titleState = 0

    override fun getView(): ViewGroup = topbar

    /** The subtitle switch is a voice-mode control. */
    override fun showVoiceIcon(show: Boolean) = topbar.setSubtitlesVisible(show)

    /** The top bar has no text-mode icon of its own. */
    override fun showTextIcon(show: Boolean) {}

    override fun setTitleState(state: Int) {
        titleState = state
    }

    /** Shows the group's name. */
    override fun bindModel(model: LandingInfo?) = topbar.setData(model)

    /** The bar shows the group's name from its model, not a page title. */
    override fun setTitle(title: String) {}

    override fun setListener(listener: TopbarListener?) = topbar.setCallback(listener)

    override fun setSubtitles(on: Boolean) = topbar.setSubtitlesIcon(on)

    override fun setSoundEnabled(on: Boolean) = topbar.setSoundIcon(on)

    /** Initial states come from FeatureFlags, as on the one-to-one chat's bar. */
    override fun onCreate() {
        // Only the icons are set here; the subtitle button's visibility is left to showVoiceIcon.
        topbar.setSubtitlesIcon(FeatureFlags.isEnabled())
        topbar.setSoundIcon(FeatureFlags.isFeatureOn())
    }

    override fun onPause() {}

    override fun onResume() {}

    override fun onDestroy() {}
}

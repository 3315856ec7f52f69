package com.baidu.xiaoyan.chat.landing.topbar

import com.baidu.xiaoyan.R
import android.content.Context
import app.chat5.FeatureFlags
import app.lifecycle2.LifecycleCallbacks

/**
 * 落地页顶部栏控制器
 *
 */
class ChatLandingTopbarControllerImpl constructor(private val context: Context) :
    LifecycleCallbacks {

    /**
     * Built on first access, so it takes whatever callback is set at that moment.
     */
    private val topbarLazy: Lazy<ChatLandingTopbar> = lazy {
        ChatLandingTopbar(context).apply {
            id = R.id.chat_landing6_topbar
            setCallback(this@ChatLandingTopbarControllerImpl.callback)
        }
    }

    val topbar: ChatLandingTopbar
        get() = topbarLazy.value

    fun currentTopbar() : ChatLandingTopbar  = topbar

    fun setName2(name: String) {
        topbar.name = name
    }


    /**
     * The field is set first so that a topbar created by the access below already gets this
     * callback.
     */
    fun setCallback2(callback: ChatLandingTopbar.Callback2?) {
        this.callback = callback
        topbar.setCallback(this.callback)
    }

    /**
     * The left flag drives the sound state.
     */
    fun setLeftVisible(visible: Boolean) {
        topbar.setSoundState(visible)
    }

    fun setRightVisible(visible: Boolean) {
        topbar.setSubtitlesState(visible)
    }

    fun setDividerVisible(visible: Boolean) {
        topbar.setSubtitlesVisible(visible)
    }

    private var callback: ChatLandingTopbar.Callback2? = null

    /**
     * Initial states come from FeatureFlags, and this creates the topbar if it is not yet built.
     */
    override fun onCreate() {
        topbar.setSubtitlesState(FeatureFlags.isEnabled())
        topbar.setSoundState(FeatureFlags.isFeatureOn())
    }

    override fun onPause() {
    }

    override fun onResume() {
    }

    override fun onDestroy() {
    }
}

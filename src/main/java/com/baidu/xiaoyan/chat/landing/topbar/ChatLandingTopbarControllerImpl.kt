/*
 * Adapts a lazily built ChatLandingTopbar view to the page's ChatTitleBar and LifecycleCallbacks
 * interfaces. Title-bar calls are routed to the view's own setters: sound goes to setSoundState,
 * subtitles to setSubtitlesState, and the voice icon to setSubtitlesVisible. A TopbarListener is
 * wrapped into the view's Callback, which is stored in a field and forwarded to the view. Share
 * and menu taps report a screen point just below the bar. onCreate seeds the sound and subtitle
 * states from FeatureFlags.
 */
package com.baidu.xiaoyan.chat.landing.topbar

import com.baidu.xiaoyan.R
import android.content.Context
import app.chat5.FeatureFlags
import app.lifecycle2.LifecycleCallbacks
import android.view.View
import android.view.ViewGroup
import app.character2.CharacterModel
import landing.presenter.actions.LandingInfo
import titlebar.ChatTitleBar
import topbar.TopbarListener

/**
 * 落地页顶部栏控制器
 *
 */
class ChatLandingTopbarControllerImpl constructor(private val context: Context) :
    LifecycleCallbacks, ChatTitleBar {

    /**
     * The view is built only on first access, and it gets its id and the callback held at that
     * moment.
     */
    private val topbarLazy: Lazy<ChatLandingTopbar> = lazy {
        ChatLandingTopbar(context).apply {
            id = R.id.chat_landing6_topbar
            // This runs after construction, so the callback field declared further down is already
            // set, starting as null.
            setCallback(this@ChatLandingTopbarControllerImpl.callback)
        }
    }

    val topbar: ChatLandingTopbar
        get() = topbarLazy.value

    fun currentTopbar() : ChatLandingTopbar  = topbar

    fun setName(name: String) {
        topbar.setName(name)
    }


    /**
     * The callback is stored and then forwarded, so calling this also builds the view if it does
     * not exist yet.
     */
    fun setCallback(callback: ChatLandingTopbar.Callback?) {
        this.callback = callback
        topbar.setCallback(this.callback)
    }

    fun setLeftVisible(visible: Boolean) {
        topbar.setSoundState(visible)
    }

    fun setRightVisible(visible: Boolean) {
        topbar.setSubtitlesState(visible)
    }

    fun setDividerVisible(visible: Boolean) {
        topbar.setSubtitlesVisible(visible)
    }

    private var callback: ChatLandingTopbar.Callback? = null

    private var titleState = 0

    override fun getView(): ViewGroup = topbar

    /** The subtitle switch is a voice-mode control. */
    override fun showVoiceIcon(show: Boolean) = setDividerVisible(show)

    /** The top bar has no text-mode icon of its own. */
    override fun showTextIcon(show: Boolean) {}

    override fun setTitleState(state: Int) {
        titleState = state
    }

    /** Shows the character's name. */
    override fun bindModel(model: LandingInfo?) {
        // A CharacterModel shows characterName, or falls back to its title when that is null; any
        // other LandingInfo shows its title.
        val name = (model as? CharacterModel)?.characterName ?: model?.title
        // A null or empty name leaves the name already shown.
        if (!name.isNullOrEmpty()) setName(name)
    }

    override fun setTitle(title: String) = setName(title)

    override fun setSubtitles(on: Boolean) = setRightVisible(on)

    override fun setSoundEnabled(on: Boolean) = setLeftVisible(on)

    /** The top bar's taps as the page's title bar listener hears them. */
    override fun setListener(listener: TopbarListener?) {
        // A null listener clears the callback, so taps do nothing. Name taps are reported as
        // onInfoClick.
        setCallback(if (listener == null) null else object : ChatLandingTopbar.Callback {
            override fun onBackClick() = listener.onBackClick()
            override fun onSubtitlesClick() = listener.onSubtitlesClick()
            override fun onSoundClick() = listener.onSoundClick()
            override fun onNameClick() = listener.onInfoClick()
            override fun onShareClick() = listener.onShareClick(menuLocation(), false)
        })
        // The menu control at the right end opens the page's "more" menu below it.
        topbar.findViewById<View>(R.id.more_button).setOnClickListener(
            listener?.let { l -> View.OnClickListener { l.onMenuClick(menuLocation(), false) } })
    }

    /** Just below the top bar. */
    private fun menuLocation(): IntArray {
        // With the bar at screen (0, 50) and a height of 120, the point returned is (0, 170).
        val location = IntArray(2)
        topbar.getLocationOnScreen(location)
        location[1] += topbar.height
        return location
    }

    override fun onCreate() {
        // Both toggles start from the feature flags whenever the page is created.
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

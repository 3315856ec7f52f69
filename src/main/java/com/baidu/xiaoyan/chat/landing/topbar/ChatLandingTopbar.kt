/*
 * A custom top bar view that inflates its own layout into itself, gives the name container a
 * rounded background and hands user taps to one Callback. Back, title, subtitles and sound taps
 * all pass through onClick, while share taps use a separate setOnClick handler. Child views are
 * looked up lazily by id, and most of them register their click listener only on first access.
 * Callers set the callback and then drive the title, switch icons, visibility and pause dimming
 * through the public setters.
 */
package com.baidu.xiaoyan.chat.landing.topbar

import com.baidu.xiaoyan.R
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import shareentry.ShareEntryManager
import viewext.setOnClick

class ChatLandingTopbar @JvmOverloads constructor(
    context: Context,
    attriSet: AttributeSet? = null
): ConstraintLayout(context, attriSet), View.OnClickListener {
    /**
     * The listener is attached on first access, so title taps reach onClick only after something
     * such as setName has touched this view.
     */
    private val nameView by lazy {
        findViewById<TextView>(R.id.title).apply {
            setOnClickListener(this@ChatLandingTopbar)
        }
    }
    private val subtitlesView by lazy {
        findViewById<ImageView>(R.id.switcher_subtitles).apply {
            setOnClickListener(this@ChatLandingTopbar)
        }
    }
    private val funcDividerView by lazy{
        findViewById<View>(R.id.divider_v)
    }
    private val soundView by lazy {
        findViewById<ImageView>(R.id.sound_swich).apply {
            setOnClickListener(this@ChatLandingTopbar)
        }
    }

    private val shareDividerView by lazy{
        findViewById<View>(R.id.divider_vvv)
    }
    private val shareView by lazy {
        findViewById<ImageView>(R.id.shareButton)
    }

    /**
     * A disabled view is dimmed to 0.4 alpha and an enabled one goes back to full opacity.
     */
    fun setViewEnabled(view: View, enable: Boolean){
        view.isEnabled = enable
        view.alpha = if(enable) 1.0f else 0.4f
    }

    /**
     * Stays null until setCallback is called; every forward uses a safe call, so taps made before
     * then are dropped.
     */
    private var callback: Callback? = null
    init {
        val hPadding = resources.getDimensionPixelOffset(R.dimen.xiaoyan_off_6pt)
        val vPadding = resources.getDimensionPixelOffset(2131428458)
        setPadding(hPadding, vPadding, hPadding, vPadding)
        // Inflation must come before the lookups below and any lazy getter, or no child views
        // would be found.
        LayoutInflater.from(context).inflate(R.layout.xiaoyan_chat_landing_topbar, this)
        // The safe call lets a layout without a back button inflate without failing.
        findViewById<View>(R.id.back_button)?.setOnClickListener(this)

        var entryView = findViewById<View>(R.id.nameContainer)
        var entryViewBgDrawable = GradientDrawable()
        entryViewBgDrawable.shape = GradientDrawable.RECTANGLE
        entryViewBgDrawable.setColor(entryView.resources.getColor(R.color.color_15));
        val cornerRadius =  entryView.resources.getDimensionPixelOffset(R.dimen.xiaoyan_off_4pt).toFloat()
        entryViewBgDrawable.cornerRadius = cornerRadius
        // Fills the name container with a rounded rectangle in color_15, with its corner radius
        // taken from the 4pt dimension.
        entryView.setBackgroundDrawable(entryViewBgDrawable)

       val shareImg = shareView
        shareImg.setImageResource(R.drawable.xiaoyan_share_icon)
        // Share taps skip onClick, so the when block in onClick has no share branch.
        shareImg.setOnClick(click = {
            callback?.onShareClick()
        })

        // entryEnabled is read once here, so later changes to it do not show or hide the share
        // button.
        if(ShareEntryManager.entryEnabled){
            shareDividerView.visibility= View.VISIBLE
            shareImg.visibility = View.VISIBLE
        }else{
            shareDividerView.visibility= View.GONE
            shareImg.visibility = View.GONE
        }


    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    fun setSoundState(isOn: Boolean) {
        soundView.setImageResource(if (isOn) R.drawable.xiaoyan_new_switch_on else R.drawable.xiaoyan_new_switch_off)
    }

    fun setSubtitlesState(isOn: Boolean) {
        subtitlesView.setImageResource(if (isOn) R.drawable.xiaoyan_sound_switcher_on else R.drawable.xiaoyan_sound_switcher_off)
    }

    /**
     * The divider is shown and hidden together with the subtitles switch.
     */
    fun setSubtitlesVisible(visibility: Boolean) {
        if (visibility) {
            subtitlesView.visibility = View.VISIBLE
            funcDividerView.visibility = View.VISIBLE
        } else {
            subtitlesView.visibility = View.GONE
            funcDividerView.visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        // A null view or an unlisted id matches no branch and is ignored.
        when (v?.id) {
            R.id.back_button -> callback?.onBackClick()
            R.id.title -> callback?.onNameClick()
            R.id.switcher_subtitles -> callback?.onSubtitlesClick()
            R.id.sound_swich -> callback?.onSoundClick()
        }
    }

    interface Callback {
        fun onBackClick()
        fun onSubtitlesClick()
        fun onSoundClick()
        fun onNameClick()
        fun onShareClick()
    }

    fun setName(name: String) {
        nameView.text = name
    }

    /**
     * true means paused. For example, setPauseState(true) disables both switches and sets them to
     * 0.4 alpha.
     */
    fun setPauseState(state: Boolean) {
        setViewEnabled(subtitlesView, !state)
        setViewEnabled(soundView, !state)
    }


}

/*
 * A ConstraintLayout top bar for a group landing screen that inflates its own layout, shows the
 * group name and forwards button taps to a TopbarListener. Back, more, subtitles and sound taps go
 * through onClick by view id, while share and menu pass the button's screen position plus
 * isPortrait. Until setCallback supplies a listener, every tap does nothing. The caller sets the
 * toggle icons, their visibility and the pause dimming.
 */
package com.baidu.xiaoyan.group.landing.topbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.chatgroup.GroupInfo
import com.baidu.xiaoyan.R
import viewext.setOnIntervalClickListener
import com.baidu.xiaoyan.chat.landing.api.IChatIoc
import landing.presenter.actions.LandingInfo
import topbar.TopbarListener

@Suppress("UNCHECKED_CAST")
class ChatGroupLandingTopbar: ConstraintLayout, View.OnClickListener {

    private val nameView by lazy { findViewById<TextView>(R.id.name) }
    /**
     * The click listener is attached only when this lazy is first read, so subtitles (and sound
     * below) taps reach onClick only after a setter or setPauseState has touched the view.
     */
    private val subtitlesView by lazy { findViewById<ImageView>(R.id.subtitles).apply { setOnClickListener(this@ChatGroupLandingTopbar) } }
    private val soundView by lazy { findViewById<ImageView>(R.id.sound).apply { setOnClickListener(this@ChatGroupLandingTopbar) } }
    val shareView by lazy { findViewById<ImageView>(R.id.share) }
    val menuView by lazy { findViewById<ImageView>(R.id.menu) }


    private var topbarInfo: GroupInfo? = null
    private var listener: TopbarListener? = null
    private var isPortrait: Boolean = false

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null
    ): super(context, attrs) {
        val padding = resources.getDimensionPixelOffset(R.dimen.room_switch_padding)
        setPadding(padding, 0, padding, 0)
        LayoutInflater.from(context).inflate(R.layout.chat_group_landing_topbar, this)
        findViewById<View>(R.id.back)?.setOnClickListener(this)
        findViewById<View>(R.id.more)?.setOnClickListener(this)
        shareView.setImageResource(R.drawable.chat_ic_landing_share)
        shareView.setOnIntervalClickListener() {
            var location = IntArray(2)
            // getLocationOnScreen fills [x, y] of the top-left corner.
            shareView.getLocationOnScreen(location)
            // Moves y to the bottom edge, e.g. top 100 and height 48 gives 148, so the listener
            // gets a point just below the button.
            location[1] = location[1] + shareView.height
            listener?.onShareClick(location, isPortrait)
        }
        menuView.setImageResource(R.drawable.chat_ic_landing_settings)
        menuView.setOnIntervalClickListener() {
            var location = IntArray(2)
            menuView.getLocationOnScreen(location)
            location[1] = location[1] + menuView.height
            listener?.onMenuClick(location, isPortrait)
        }
        // Share starts visible only if the IOC reports the activity open at construction;
        // updateShareVisibility can only hide it afterwards.
        if (IChatIoc.instance.getIoc().isActivityOpen()) {
            shareView.visibility = View.VISIBLE
        } else {
            shareView.visibility = View.GONE
        }
    }


    fun updateShareVisibility(info: LandingInfo?) {
         // Any non-null info hides share; null leaves the current visibility untouched.
         if (info != null) {
                shareView.visibility = View.GONE
        }
    }

    fun setEnabledWithAlpha(view: View, enabled: Boolean) {
        view.isEnabled = enabled
        // Disabled views are drawn at 40% opacity so the off state is visible.
        view.alpha = if (enabled) 1f else 0.4f
    }

    //region 开关按钮
    /** 设置声音按钮开关状态 */
    fun setSoundIcon(enabled: Boolean) {
        soundView.setImageResource(if (enabled) R.drawable.chat_ic_landing_sound_on else R.drawable.chat_ic_landing_sound_off)
    }

    /** 设置字幕按钮开关状态 */
    fun setSubtitlesIcon(enabled: Boolean) {
        subtitlesView.setImageResource(if (enabled) R.drawable.chat_ic_landing_subtitles_on else R.drawable.chat_ic_landing_subtitles_off)
    }

    fun setSoundVisible(visible: Boolean) {
        if (visible) {
            soundView.visibility = View.VISIBLE
        } else {
            soundView.visibility = View.GONE
        }
    }

    fun setSubtitlesVisible(visible: Boolean) {
        if (visible) {
            subtitlesView.visibility = View.VISIBLE
        } else {
            subtitlesView.visibility = View.GONE
        }
    }
    //endregion

    override fun onClick(v: View?) {
        val id = v?.id
        // Local copy so the null-safe calls below all use one read of the field.
        val listener = listener
        when (id) {
            R.id.back -> listener?.onBackClick()
            R.id.more -> listener?.onMoreClick()
            R.id.subtitles -> listener?.onSubtitlesClick()
            R.id.sound -> listener?.onSoundClick()
        }
    }

    fun setCallback(listener: TopbarListener?) {
        this.listener = listener
    }

    fun setData(info: LandingInfo?) {
        // A null or non-GroupInfo value clears topbarInfo but keeps the name text already shown.
        topbarInfo = info as? GroupInfo
        topbarInfo?.let {
            nameView.text = it.groupName
        }
    }

    fun setPauseState(isPause: Boolean) {
        // Pausing disables and dims both toggles; unpausing restores full opacity.
        setEnabledWithAlpha(subtitlesView, !isPause)
        setEnabledWithAlpha(soundView, !isPause)
    }
}

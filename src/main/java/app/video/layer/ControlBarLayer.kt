/*
 * Bottom overlay built in code: two text buttons split by a weighted spacer. A tap acts on the
 * bound player and then refreshes both labels. Panel-visibility events show or hide the bar, and
 * full/half switches and every player status change also refresh the labels, so they follow
 * changes not made from this bar.
 */
package app.video.layer

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.searchbox.player.event.VideoEvent

/** The bottom bar shown with the control panel: play/pause and full screen/back. */
class ControlBarLayer : BaseVideoLayer() {
    private lateinit var bar: LinearLayout
    private lateinit var play: TextView
    private lateinit var screen: TextView

    override fun getContentView(): View = bar

    override fun getSubscribeEvent(): IntArray = intArrayOf(4, 5)

    override fun initLayer() {
        // Created before bar, which adds them, and before update, which reads them. Touching these
        // lateinit fields earlier would throw.
        play = button { if (bindPlayer.isPlaying) bindPlayer.pause() else bindPlayer.resume() }
        screen = button { if (bindPlayer.isFullMode) bindPlayer.switchToHalf() else bindPlayer.switchToFull() }
        bar = LinearLayout(mContext).apply {
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
            addView(play)
            // Zero width with weight 1 takes the leftover space, pushing play to the left edge and
            // the screen button to the right.
            addView(View(mContext), LinearLayout.LayoutParams(0, 0, 1f))
            addView(screen)
            // Hidden until a panel-visible event says otherwise.
            visibility = View.INVISIBLE
        }
        update()
    }

    private fun button(onClick: () -> Unit) = TextView(mContext).apply {
        setTextColor(Color.WHITE)
        setPadding(32, 24, 32, 24)
        setOnClickListener { onClick(); update() }
    }

    private fun update() {
        play.text = if (bindPlayer.isPlaying) "暂停" else "播放"
        screen.text = if (bindPlayer.isFullMode) "退出全屏" else "全屏"
    }

    override fun onLayerEventNotify(event: VideoEvent) {
        when (event.action) {
            "layer_event_panel_visible_changed" -> bar.visibility = if (event.getBooleanExtra(9)) View.VISIBLE else View.INVISIBLE
            "layer_event_switch_full", "layer_event_switch_half" -> update()
        }
    }

    override fun onPlayerStatusChanged(newStatus: com.baidu.searchbox.player.constants.PlayerStatus, oldStatus: com.baidu.searchbox.player.constants.PlayerStatus) {
        update()
    }
}

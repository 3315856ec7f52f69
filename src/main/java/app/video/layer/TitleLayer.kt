/*
 * Top-left back label that finishes the bound player's activity when it has one; with a null
 * activity the tap does nothing.
 */
package app.video.layer

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.baidu.searchbox.player.event.VideoEvent

/** The back arrow over the video's top left, shown with the control panel; a tap closes the page. */
class TitleLayer : BaseVideoLayer() {
    private lateinit var back: TextView

    override fun getContentView(): View = back

    override fun getSubscribeEvent(): IntArray = intArrayOf(4)

    override fun initLayer() {
        // No visibility is set here, so unlike the other overlays it starts visible, until a panel
        // event hides it.
        back = TextView(mContext).apply {
            text = "‹"
            textSize = 28f
            setTextColor(Color.WHITE)
            setPadding(32, 16, 32, 16)
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.START)
            setOnClickListener { bindPlayer.activity?.finish() }
        }
    }

    override fun onLayerEventNotify(event: VideoEvent) {
        if (event.action == "layer_event_panel_visible_changed") {
            back.visibility = if (event.getBooleanExtra(9)) View.VISIBLE else View.INVISIBLE
        }
    }
}

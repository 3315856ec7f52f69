/*
 * Centered spinner driven by two sources. Buffering start and end events from the media show and
 * hide it, and the first-frame event also hides it. Player status shows it for PREPARING.
 */
package app.video.layer

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.baidu.searchbox.player.constants.PlayerStatus
import com.baidu.searchbox.player.event.VideoEvent

/** A spinner in the middle of the video while it prepares or buffers. */
class LoadingLayer : BaseVideoLayer() {
    private lateinit var spinner: ProgressBar

    override fun getContentView(): View = spinner

    override fun getSubscribeEvent(): IntArray = intArrayOf(4, 5)

    override fun initLayer() {
        spinner = ProgressBar(mContext).apply {
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
            // Hidden at first; GONE also keeps it out of layout.
            visibility = View.GONE
        }
    }

    override fun onLayerEventNotify(event: VideoEvent) {
        when (event.action) {
            "LAYER_MEDIA_INFO_BUFFERING_START" -> spinner.visibility = View.VISIBLE
            "LAYER_MEDIA_INFO_BUFFERING_END", "LAYER_MEDIA_INFO_FIRST_FRAME_INTERVAL" -> spinner.visibility = View.GONE
        }
    }

    override fun onPlayerStatusChanged(newStatus: PlayerStatus, oldStatus: PlayerStatus) {
        // Any status other than PREPARING hides the spinner, even mid-buffering, until the next
        // buffering-start event.
        spinner.visibility = if (newStatus == PlayerStatus.PREPARING) View.VISIBLE else View.GONE
    }
}

/*
 * Shows a centered retry label over the player when it reports an error, and hides it on a first
 * frame. Tapping the label hides it and asks the player to resume from the error.
 */
package element

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.baidu.searchbox.player.element.AbsElement
import com.baidu.searchbox.player.event.VideoEvent

/** "Tap to retry" over the video after a play error; a tap plays the video again. */
class ErrorElement : AbsElement() {
    private lateinit var retry: TextView

    override fun initElement() {
        retry = TextView(context).apply {
            text = "播放失败，点击重试"
            setTextColor(Color.WHITE)
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
            // Hidden until the error event arrives.
            visibility = View.GONE
            setOnClickListener {
                // Hidden first, so the label stays gone while the player recovers; a new error
                // shows it again.
                visibility = View.GONE
                videoPlayer.resumeFromError()
            }
        }
    }

    override fun getContentView(): View = retry

    override fun onEventNotify(event: VideoEvent) {
        when (event.action) {
            "player_event_on_error" -> retry.visibility = View.VISIBLE
            "LAYER_MEDIA_INFO_FIRST_FRAME_INTERVAL" -> retry.visibility = View.GONE
        }
    }
}

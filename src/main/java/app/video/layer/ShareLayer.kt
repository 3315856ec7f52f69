/*
 * The button's visibility follows the boolean extra of the panel event. A tap runs share, which
 * shows a toast only on failure and stays silent on success.
 */
package app.video.layer

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.image.ToastUtils
import com.baidu.searchbox.player.event.VideoEvent

/**
 * The share button over the video's top right, shown with the control panel: shares the video to the
 * messenger through the player's share callbacks and shows the outcome.
 */
class ShareLayer : BaseVideoLayer() {
    private lateinit var share: TextView

    override fun getContentView(): View = share

    override fun getSubscribeEvent(): IntArray = intArrayOf(4)

    override fun initLayer() {
        share = TextView(mContext).apply {
            text = "分享"
            setTextColor(Color.WHITE)
            setPadding(32, 24, 32, 24)
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END)
            visibility = View.INVISIBLE
            setOnClickListener { share(CHANNEL_MESSENGER) }
        }
    }

    fun share(channel: String) {
        // A player without share callbacks makes the tap do nothing.
        val callbacks = bindPlayer.shareCallbacks ?: return
        // A null or 0 error number counts as success. Any other number shows the returned message,
        // or a fixed fallback text when it is null.
        callbacks.share(channel) { errorNo, errorMsg ->
            if (errorNo != null && errorNo != 0L) {
                ToastUtils.showToast(mContext, errorMsg ?: "分享失败")
            }
        }
    }

    override fun onLayerEventNotify(event: VideoEvent) {
        if (event.action == "layer_event_panel_visible_changed") {
            share.visibility = if (event.getBooleanExtra(9)) View.VISIBLE else View.INVISIBLE
        }
    }

    companion object {
        /**
         * share accepts any channel string; the tap always passes this one.
         */
        const val CHANNEL_MESSENGER = "weixin_friend"
    }
}

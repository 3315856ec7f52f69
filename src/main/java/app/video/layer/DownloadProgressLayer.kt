/*
 * Shows a circular progress overlay for album downloads, driven entirely by layer events and its
 * cancel button. initLayer must run first, because it inflates the view, wires the cancel click
 * and starts the overlay hidden. Start and progress events show the overlay and update the value.
 * Finish and error events hide it with a toast. The cancel button hides it, sends a cancel event
 * for other layers and shows a toast.
 */
package app.video.layer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.wantalk.xiaoyan.R
import com.baidu.newapp.video.core.view.CircularProgressBar
import com.baidu.searchbox.player.event.LayerEvent
import com.baidu.searchbox.player.event.VideoEvent
import app.image.ToastUtils

class DownloadProgressLayer : BaseVideoLayer(), View.OnClickListener {

    /**
     * Set only in initLayer, so reading it (or progress) earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var container: ViewGroup
    private lateinit var progress: CircularProgressBar

    override fun getContentView(): View {
        return container
    }

    override fun getSubscribeEvent(): IntArray {
        return intArrayOf(4, 5, 2, 3)
    }

    override fun initLayer() {
        container = LayoutInflater.from(mContext)
            .inflate(R.layout.player_download_layer, null) as ViewGroup
        progress = container.findViewById(R.id.download_progress)
        val cancel = container.findViewById<View>(R.id.id_cancel)
        cancel.setOnClickListener(this)
        hideContainer()
    }

    fun hideContainer() {
        container.visibility = View.GONE
    }

    fun showContainer() {
        container.visibility = View.VISIBLE
    }

    /**
     * Updates the bar and its label together; the label truncates, so 42.7 shows "42%".
     */
    fun setProgressValue(value: Float) {
        val progress = this.progress
        progress.setProgress(value)
        progress.setText("${value.toInt()}%")
    }

    fun sendCancelEvent() {
        val event = LayerEvent.obtainEvent("LAYER_VIDEO_DOWNLOAD_ALBUM_CANCEL")
        sendEvent(event)
    }

    /**
     * The overlay is hidden before the cancel event goes out; the toast is skipped when the player
     * has no activity.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.id_cancel) {
            hideContainer()
            sendCancelEvent()
            bindPlayer.activity?.run {
                ToastUtils.show(this, R.string.bdp_video_download_cancel)
            }
        }
    }

    override fun onLayerEventNotify(event: VideoEvent) {
        when (event.action) {
            "LAYER_VIDEO_DOWNLOAD_ALBUM_ERROR" -> {
                hideContainer()
                bindPlayer.activity?.run {
                    ToastUtils.show(this, R.string.bdp_video_download_error)
                }
            }
            "LAYER_VIDEO_DOWNLOAD_ALBUM_FINISH" -> {
                // The value is set to 100 before hiding, so the bar holds that value if the
                // overlay is shown again before a start event.
                setProgressValue(100f)
                hideContainer()
                bindPlayer.activity?.run {
                    ToastUtils.show(this, R.string.bdp_video_download_cache_success)
                }
            }
            "LAYER_VIDEO_DOWNLOAD_ALBUM_PROGRESS" -> {
                showContainer()
                // Example: an extra of 0.5 shows 50; an extra of 1.0 or more is capped at 99.
                val value = event.getFloatExtra(0)
                // The extra is a fraction; 100% is only shown by the finish event
                if (value >= 1.0f) {
                    setProgressValue(99f)
                } else {
                    setProgressValue(value * 100)
                }
            }
            "LAYER_VIDEO_DOWNLOAD_ALBUM_STARE" -> {
                // Resetting to 0 keeps an earlier download's value from showing.
                showContainer()
                setProgressValue(0f)
            }
        }
    }
}

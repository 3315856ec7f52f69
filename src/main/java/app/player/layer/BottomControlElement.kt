/*
 * Drives the bottom control strip of a video layer: it inflates the strip, forwards seek-bar drags
 * to the parent layer as events, and shows or hides the strip in response to layer and player
 * events. In full mode an auto-hide is scheduled by posting message 3 to the parent with a 3000 ms
 * delay, which handleLayerMessage turns into hideBottom, while touches, seek drags and status
 * changes cancel or re-post it. initElement must run before any method that touches views, since
 * every lateinit view field is assigned there.
 */
package app.player.layer

import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.baidu.newapp.video.core.view.BdThumbSeekBar
import com.baidu.newapp.video.core.view.TtvLayerSeekBar
import com.baidu.newapp.video.core.view.TtvLayerSeekBar.SeekBarListener
import com.baidu.searchbox.player.constants.PlayerStatus
import com.baidu.searchbox.player.element.AbsElement
import com.baidu.searchbox.player.event.LayerEvent
import com.baidu.searchbox.player.event.VideoEvent
import hk.PlayerState
import app.video.layer.PanelLayer as VideoElementLayer
import app.video.cache.CacheVideoPlayer
import app.layout.AnimationProvider
import app.layout.TimeFormatter
import com.wantalk.xiaoyan.R

class BottomControlElement : AbsElement(), SeekBarListener {

    lateinit var container: ViewGroup
    lateinit var seekBar: TtvLayerSeekBar
    lateinit var layerBottom: View
    lateinit var touchProgressView: TextView
    lateinit var touchDurationView: TextView
    lateinit var timeParent: RelativeLayout

    /**
     * Touch start goes to the parent layer through dispatchEvent, not sendEvent, so the parent
     * decides who receives it.
     */
    override fun onSeekStart(seekBar: BdThumbSeekBar) {
        val event: VideoEvent = LayerEvent.obtainEvent("LAYER_ACTION_SEEKBAR_TOUCH_START")
        (mParent as VideoElementLayer).dispatchEvent(event)
    }

    override fun onSeekStop(seekBar: BdThumbSeekBar) {
        // The seek request carries the bar's final progress under extra key 1 and is sent before
        // the touch-stop notice, so the position change is issued first.
        val event: VideoEvent = LayerEvent.obtainEvent("layer_event_seek")
        event.putExtra(1, seekBar.progress)
        sendEvent(event)
        val stopEvent: VideoEvent = LayerEvent.obtainEvent("LAYER_ACTION_SEEKBAR_TOUCH_STOP")
        (mParent as VideoElementLayer).dispatchEvent(stopEvent)
    }

    override fun onSeekProgress(seekBar: BdThumbSeekBar, progress: Int, fromUser: Boolean) {
        val event: VideoEvent = LayerEvent.obtainEvent("LAYER_ACTION_SEEKBAR_TOUCH_PROGRESS")
        event.putExtra(1, progress)
        (mParent as VideoElementLayer).dispatchEvent(event)
        // Duration comes from the player rather than the seek bar, so the touch label matches what
        // the player reports.
        updateTouchTime(progress, videoPlayer.duration)
    }

    /**
     * Visibility becomes INVISIBLE at once even when animating, and the strip keeps its layout
     * space because it is not GONE.
     */
    fun hideBottom(animating: Boolean) {
        if (animating) {
            layerBottom.startAnimation(AnimationProvider.hideAnimation())
        } else {
            layerBottom.clearAnimation()
        }
        layerBottom.visibility = View.INVISIBLE
    }

    fun showBottom(animating: Boolean) {
        // A bottom inset from the elastic dimension applies only when the player is a
        // CacheVideoPlayer in full mode whose playerMode equals PlayerState.elasticMode(). Every
        // other case uses 0, and the left, top and right padding are always copied from the
        // container.
        if (mParent.bindPlayer as? CacheVideoPlayer != null
            && (mParent.bindPlayer as? CacheVideoPlayer)!!.isFullMode
        ) {
            if ((mParent.bindPlayer as? CacheVideoPlayer) != null
                && (mParent.bindPlayer as? CacheVideoPlayer)!!.playerMode == PlayerState.elasticMode()
            ) {
                layerBottom.setPadding(
                    container.paddingLeft,
                    container.paddingTop,
                    container.paddingRight,
                    context.resources
                        .getDimensionPixelOffset(R.dimen.video_control_elastic_mini_move_height)
                )
            } else {
                layerBottom.setPadding(
                    container.paddingLeft,
                    container.paddingTop,
                    container.paddingRight,
                    0
                )
            }
        } else {
            layerBottom.setPadding(
                container.paddingLeft,
                container.paddingTop,
                container.paddingRight,
                0
            )
        }
        if (animating) {
            layerBottom.startAnimation(AnimationProvider.showAnimation())
        } else {
            layerBottom.clearAnimation()
        }
        layerBottom.visibility = View.VISIBLE
    }

    override fun getVideoPlayer(): CacheVideoPlayer {
        // Throws ClassCastException if the bound player is not a CacheVideoPlayer, and isFullMode,
        // isPlaying and duration below rely on this cast.
        return super.getVideoPlayer() as CacheVideoPlayer
    }

    fun onPlayComplete() {
        // The bar is moved to its end before the strip is forced visible, so a finished video
        // shows a full bar.
        seekBar.seekToEnd()
        showBottom(false)
    }

    override fun getContentView(): View {
        return container
    }

    fun updateTouchTime(progress: Int, duration: Int) {
        touchProgressView.text = TimeFormatter.formatter.format(progress)
        touchDurationView.text = TimeFormatter.formatter.format(duration)
    }

    /**
     * Only what == 3 is handled, by hiding without animation; a null message or any other code is
     * ignored.
     */
    override fun handleLayerMessage(msg: Message?) {
        if (msg != null) {
            when (msg.what) {
                3 -> {
                    hideBottom(false)
                }
            }
        }
    }

    override fun initElement() {
        val inflater = LayoutInflater.from(context)
        container =
            inflater.inflate(R.layout.video_control_layer_bottom, null) as ViewGroup
        layerBottom = container.findViewById(R.id.bd_layer_bottom)
        seekBar =
            container.findViewById(R.id.layer_seekbar) as TtvLayerSeekBar

        seekBar.setSeekBarHolderListener(this)
        // This runs before the time views are looked up, which works because showBottom only reads
        // layerBottom and container.
        showBottom(false)

        touchProgressView = container.findViewById(R.id.touch_show_progress)
        touchDurationView = container.findViewById(R.id.touch_show_duration)
        timeParent = container.findViewById(R.id.time_parent)
    }

    override fun onEventNotify(event: VideoEvent) {
        when (event.action) {
            "control_event_sync_progress" -> {
                val position: Int = event.getIntExtra(13)
                val buffer: Int = event.getIntExtra(2)
                val duration: Int = event.getIntExtra(3)
                // Only position is divided by 1000, so a position of 65000 reaches the bar as 65,
                // while buffer and duration pass through unchanged.
                syncPos(position / 1000, buffer, duration)
            }
            "LAYER_ACTION_SEEKBAR_TOUCH_START" -> {
                // While dragging, the strip is hidden and any pending auto-hide is cancelled so it
                // cannot fire mid-drag.
                hideBottom(false)
                if (videoPlayer.isFullMode) {
                    (mParent as? VideoElementLayer)?.removeDelayedMessage(3)
                }
            }
            "LAYER_ACTION_SEEKBAR_TOUCH_STOP" -> {
                // After a drag the strip reappears, and in full mode a fresh 3000 ms auto-hide is
                // queued.
                showBottom(false)
                if (videoPlayer.isFullMode) {
                    (mParent as? VideoElementLayer)?.sendDelayedMessage(3, 3000L)
                }
            }
            "layer_event_switch_full" -> {
                // Entering full mode shows the strip only when paused; when playing, it starts
                // hidden and an auto-hide is still queued.
                seekBar.expand()
                if (videoPlayer.isPlaying) {
                    hideBottom(false)
                } else {
                    showBottom(false)
                }
                if (videoPlayer.isPlaying) {
                    (mParent as? VideoElementLayer)?.sendDelayedMessage(3, 3000L)
                }
            }
            "layer_event_switch_half" -> {
                // Half mode keeps the strip visible and cancels any auto-hide.
                seekBar.collapse()
                showBottom(false)
                (mParent as? VideoElementLayer)?.removeDelayedMessage(3)
            }
            "layer_event_touch_down" -> {
                // A tap toggles the strip only in full mode; in half mode it does nothing. Showing
                // it while playing re-arms the 3000 ms hide.
                if (videoPlayer.isFullMode) { // full
                    (mParent as? VideoElementLayer)?.removeDelayedMessage(3)
                    if (layerBottom.visibility == View.VISIBLE) {
                        hideBottom(false)
                    } else {
                        showBottom(false)
                        if (videoPlayer.isPlaying) {
                            (mParent as? VideoElementLayer)?.sendDelayedMessage(3, 3000L)
                        }
                    }
                }
            }
            "player_event_on_complete" -> {
                onPlayComplete()
            }
            "player_event_on_prepared" -> {
                // The bar's duration is set once the player reports it is prepared, before any
                // progress sync arrives.
                seekBar.setDuration(videoPlayer.duration)
            }
        }
    }

    override fun onPlayerStatusChanged(curStatus: PlayerStatus?, previousStatus: PlayerStatus?) {
        // Outside full mode status changes are ignored; inside it, entering PLAYING arms the
        // auto-hide and any other status cancels it, so a paused video keeps its controls.
        if (videoPlayer.isFullMode) {
            if (curStatus == PlayerStatus.PLAYING) {
                (mParent as? VideoElementLayer)?.sendDelayedMessage(3, 3000L)
            } else {
                (mParent as? VideoElementLayer)?.removeDelayedMessage(3)
            }
        }
    }

    fun syncPos(pos: Int, buffer: Int, duration: Int) {
        seekBar.updateProgress(pos, buffer, duration)
    }
}

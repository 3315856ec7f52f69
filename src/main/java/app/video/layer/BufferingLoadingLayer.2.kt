/*
 * A player layer that shows a loading indicator while the bound CacheVideoPlayer is buffering. A
 * buffering-start event schedules the indicator 50 ms later on the container, and a buffering-end
 * or retry-begin event cancels that pending show and hides it. In full mode the indicator is the
 * centred CommonStatusView; otherwise it is a thin bar near the bottom. Switch events swap between
 * the two only while the layer is visible. The layer also tells other layers whether the play
 * button may show, and initLayer must run before any event arrives because the views are lateinit.
 */
package app.video.layer

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.baidu.newapp.base.widget.CommonStatusView
import app.video.cache.CacheVideoPlayer
import com.baidu.newapp.video.core.view.TtvLayerSeekLoadingBar
import com.baidu.searchbox.player.event.LayerEvent
import com.baidu.searchbox.player.event.VideoEvent
import com.baidu.searchbox.player.layer.AbsLayer
import util.dp

/**
 * 缓冲和loading View
 */
class BufferingLoadingLayer : AbsLayer() {

    lateinit var container: FrameLayout
    private lateinit var statusView: CommonStatusView
    private lateinit var bottomLoadingBar: TtvLayerSeekLoadingBar

    /**
     * One shared instance is needed because removeCallbacks only cancels a Runnable that is the
     * same instance as the one posted.
     */
    private val showLoadingRunnable: Runnable by lazy {
        Runnable { showLoadingView() }
    }

    /**
     * This is true only after showLoadingView has sent the play-button-not-show event, so a hide
     * that follows no show sends no can-show event.
     */
    private var playButtonVisible: Boolean = false

    override fun getContentView(): View = container

    override fun getBindPlayer(): CacheVideoPlayer {
        return super.getBindPlayer() as CacheVideoPlayer
    }

    override fun initLayer() {

        container = FrameLayout(mContext)
        container.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )

        //全屏loading页
        statusView = CommonStatusView(mContext).apply {
            setStyle(1)
        }

        //parent container 是FrameLayout
        val statusParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ).apply {
            gravity = Gravity.CENTER
        }
        container.addView(statusView, statusParams)

        val highlightHeight = 1.dp

        val bottomLoadingParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            height = highlightHeight.toInt()
            gravity = Gravity.BOTTOM
            // setMargins sets the bottom margin to 0, and the next line then replaces it with 35
            // dp, so these two lines must stay in this order.
            setMargins(18.dp.toInt(), 0, 18.dp.toInt(), 0)
            bottomMargin = 35.dp.toInt()
        }
        bottomLoadingBar = TtvLayerSeekLoadingBar(mContext)
        container.addView(bottomLoadingBar, bottomLoadingParams)

        // The layer starts hidden and becomes visible only when showLoadingRunnable runs.
        container.visibility = View.GONE
        bottomLoadingBar.visibility = View.GONE
    }

    override fun getSubscribeEvent(): IntArray {
        return intArrayOf(4, 5, 2, 3)
    }

    private fun hideLoadingView() {
        bottomLoadingBar.visibility = View.GONE
        statusView.hideLoading()
        container.visibility = View.GONE
        if (playButtonVisible) {
            sendEvent(LayerEvent.obtainEvent("LAYER_PLAY_BTN_CAN_SHOW"))
        }
        playButtonVisible = false
    }

    private fun showLoadingView() {
        container.visibility = View.VISIBLE
        // In half-screen mode the bar shows and the status view is hidden; in full mode the
        // reverse is true.
        if (!getBindPlayer().isFullMode()) {
            bottomLoadingBar.visibility = View.VISIBLE
            statusView.hideLoading()
        } else {
            bottomLoadingBar.visibility = View.GONE
            statusView.showLoading()
        }
        sendEvent(LayerEvent.obtainEvent("LAYER_PLAY_BTN_NOT_SHOW"))
        playButtonVisible = true
    }

    override fun onLayerEventNotify(event: VideoEvent) {
        super.onLayerEventNotify(event)
        when (event.action) {
            "LAYER_MEDIA_INFO_MEDIA_INFO_ERROR_RETRY_BEGIN" -> {
                //取消尚未执行的显示
                container.removeCallbacks(showLoadingRunnable)
                hideLoadingView()
            }

            "LAYER_MEDIA_INFO_BUFFERING_START" -> {
                // If buffering ends within 50 ms, the end event removes this callback, so a short
                // stall never makes the indicator flash.
                container.postDelayed(showLoadingRunnable, 50)
            }

            "layer_event_switch_full" -> {
                // This check leaves a hidden layer hidden; it only changes which indicator is
                // shown once loading is already visible.
                if (container.visibility == View.VISIBLE) {
                    statusView.showLoading()
                    bottomLoadingBar.visibility = View.GONE
                }
            }

            "layer_event_switch_half" -> {
                if (container.visibility == View.VISIBLE) {
                    bottomLoadingBar.visibility = View.VISIBLE
                    statusView.hideLoading()
                }
            }

            "LAYER_MEDIA_INFO_BUFFERING_END" -> {
                //取消尚未执行的显示
                container.removeCallbacks(showLoadingRunnable)
                // This also runs when the delayed show never happened, and playButtonVisible then
                // stays false, so no can-show event is sent.
                hideLoadingView()
            }
        }
    }
}

/*
 * Shows the loading view while the player buffers and takes it away once playback can go on. A
 * start-buffering event adds this layer to the host layer group. Any of the other six subscribed
 * events removes the layer and clears the speed text on the loading view. The view is never hidden
 * by visibility: it is shown and hidden only by adding this layer to the host group or removing
 * it.
 */
package app.video.layer

import android.view.View
import com.baidu.searchbox.player.event.VideoEvent

/**
 * 该类是一个视频缓冲/加载层，负责视频缓冲状态下加载视图的显示与移除。
 * 继承自 BaseVideoLayer 基类。
 */
class BufferingLoadingLayer : BaseVideoLayer() {

    override fun initLayer() {}

    /**
     * The host group adds or removes this view together with the layer, so it needs no visibility
     * handling of its own.
     */
    override fun getContentView(): View {
        return mLoadingView
    }

    override fun getSubscribeEvent(): IntArray {
        return intArrayOf(
            BufferEvent.LAYER_EVENT_START_BUFFERING,
            BufferEvent.LAYER_EVENT_CODECPROVIDE,
            BufferEvent.LAYER_EVENT_END_BUFFERING,
            BufferEvent.LAYER_MEDIA_INFO_BUFFERING_FINISH_RENDER_START,
            BufferEvent.LAYER_EVENT_BUFFER_NETSPEED,
            MediaInfo.LAYER_MEDIA_INFO_FIRST_FRAME,
            CONTROL_EVENT_IS_INTERRUPT_PLAYER
        )
    }

    /**
     * Start-buffering is the only action that shows the view. The six listed end or interrupt
     * actions all remove it, and any other action is ignored.
     */
    override fun onLayerEventNotify(event: VideoEvent) {
        super.onLayerEventNotify(event)
        val action = event.action
        if (action == LAYER_EVENT_START_BUFFERING) {
            // The add here runs only while the loading view has no parent.
            if (mLoadingView != null && mLoadingView.parent == null) {
                getHostLayerGroup().addLayer(this, false)
            }
            showLoadingView()
        } else if (action == LAYER_EVENT_CODECPROVIDE || action == LAYER_EVENT_END_BUFFERING || action == LAYER_MEDIA_INFO_BUFFERING_FINISH_RENDER_START || action == LAYER_EVENT_BUFFER_NETSPEED || action == LAYER_MEDIA_INFO_FIRST_FRAME || action == CONTROL_EVENT_IS_INTERRUPT_PLAYER) {
            removeLoadingView()
        }
    }

    override fun onPlayerEventNotify(event: VideoEvent) {
    }

    /**
     * Clearing the speed text means the next time buffering starts, the view does not show the
     * previous speed value.
     */
    private fun removeLoadingView() {
        getHostLayerGroup().removeLayer(this)
        if (mLoadingView != null) {
            mLoadingView.setSpeedText(null as String?)
        }
    }

    private fun showLoadingView() {
        getHostLayerGroup().addLayer(this, false)
    }

    /**
     * Each invoke returns a new Runnable that shows the owner's loading view again through
     * showLoadingView.
     */
    private class RetryProvider(  val mOwner: BufferingLoadingLayer) : () -> Runnable {

        override fun invoke(): Runnable {
            return Runnable { mOwner.showLoadingView() }
        }
    }
}

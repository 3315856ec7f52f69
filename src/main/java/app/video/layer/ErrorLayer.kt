/*
 * Covers the video with a black panel that shows either an error view with a retry button or a
 * loading indicator. The indicator appears in the central status view in full mode and as a thin
 * bar near the bottom edge otherwise. An error event, the ERROR status or a retry-begin layer
 * event shows the error. The retry button asks the bound player to resume and switches to loading.
 * The first-frame-interval event, or PLAYING after IDLE, PREPARING or PREPARED, hides everything.
 * initLayer must run before any other method, because every view field is set only there.
 */
package app.video.layer

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import util.DensityUtils
import com.wantalk.xiaoyan.R
import com.baidu.newapp.base.widget.CommonStatusView
import com.baidu.newapp.video.core.view.TtvLayerSeekLoadingBar
import com.baidu.searchbox.player.constants.PlayerStatus
import com.baidu.searchbox.player.event.VideoEvent

/**
 * 播放器错误状态管理层，负责处理视频播放过程中的错误状态显示、恢复播放以及播放状态的切换。
 * 同时管理错误视图、底部进度条以及加载状态的UI展示逻辑。
 */
class ErrorLayer : BaseVideoLayer() {

    /**
     * These fields are assigned in initLayer; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var container: FrameLayout
    private lateinit var statusView: CommonStatusView
    private lateinit var bottomLoadingBar: TtvLayerSeekLoadingBar

    override fun getContentView(): View = container

    override fun initLayer() {
        // The container fills its parent, and its black background hides whatever lies behind it
        // while it is visible.
        container = FrameLayout(mContext).apply {
            setBackgroundColor(Color.BLACK)
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        statusView = CommonStatusView(mContext).apply {
            setStyle(1)
            // The retry button runs triggerRetry.
            setErrorCallback { triggerRetry() }
            // 第二个参数使用默认值
            setConfig(
                CommonStatusView.Config(
                    1,
                    errorText = context.getString(R.string.player_error_network_guide_text),
                    buttonText = context.getString(R.string.player_error_retry_btn)
                )
            )
        }.also { view ->
            container.addView(view, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                gravity = Gravity.CENTER
            })
        }

        // The bar is 1dp high and sits 35dp above the bottom with 18dp side margins. At density 3
        // that gives 3px, 105px and 54px, each truncated by toInt. The animation starts once here,
        // and later code only changes the bar's visibility.
        bottomLoadingBar = TtvLayerSeekLoadingBar(mContext).apply {
            container.addView(this, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                height = DensityUtils.dpToPx(1).toInt()
                gravity = Gravity.BOTTOM
                setMargins(DensityUtils.dpToPx(18).toInt(), 0, DensityUtils.dpToPx(18).toInt(), 0)
                bottomMargin = DensityUtils.dpToPx(35).toInt()
            })
            startAnimation()
        }
    }

    /**
     * The status view is set to GONE first so the error view disappears. showLoadingState makes it
     * visible again only in full mode.
     */
    private fun triggerRetry() {
        statusView.visibility = View.GONE
        resumeFromError()
        showLoadingState()
    }

    fun resumeFromError() {
        getBindPlayer().resumeFromError()
    }

    fun showErrorState() {
        container.visibility = View.VISIBLE
        statusView.visibility = View.VISIBLE
        statusView.hideLoadingView()
        statusView.showErrorView()
        bottomLoadingBar.visibility = View.GONE
    }

    /**
     * In half mode only the bar is shown, and the status view keeps whatever visibility it already
     * had. After triggerRetry that is GONE.
     */
    fun showLoadingState() {
        container.visibility = View.VISIBLE
        statusView.hideErrorView()
        if (getBindPlayer().isFullMode()) {
            statusView.visibility = View.VISIBLE
            statusView.showLoadingView()
        } else {
            bottomLoadingBar.visibility = View.VISIBLE
        }
    }

    fun hideAllViews() {
        container.visibility = View.GONE
        statusView.hideLoadingView()
        statusView.hideErrorView()
        statusView.visibility = View.GONE
        bottomLoadingBar.visibility = View.GONE
    }

    override fun onPlayerEventNotify(event: VideoEvent) {
        if (event.action == "player_event_on_error") {
            showErrorState()
        }
    }

    /**
     * PLAYING hides the views only when it follows startup states. For example, PAUSED to PLAYING,
     * or a null prevStatus, leaves them as they are.
     */
    override fun onPlayerStatusChanged(currentStatus: PlayerStatus?, prevStatus: PlayerStatus?) {
        when (currentStatus) {
            PlayerStatus.ERROR -> showErrorState()
            PlayerStatus.PLAYING -> {
                if (prevStatus in arrayOf(PlayerStatus.IDLE, PlayerStatus.PREPARING, PlayerStatus.PREPARED)) {
                    hideAllViews()
                }
            }
            else -> {}
        }
    }

    override fun getSubscribeEvent(): IntArray {
        return intArrayOf(4, 2, 3, 5)
    }

    override fun onLayerEventNotify(event: VideoEvent) {
        super.onLayerEventNotify(event)
        when (event.action) {
            "layer_event_switch_full" -> {
                // A mode switch changes the indicators only while the panel is visible, so a
                // hidden panel stays hidden.
                if (container.visibility == View.VISIBLE) {
                    statusView.showLoadingView()
                    bottomLoadingBar.visibility = View.GONE
                }
            }

            "layer_event_switch_half" -> {
                if (container.visibility == View.VISIBLE) {
                    statusView.hideLoadingView()
                    bottomLoadingBar.visibility = View.VISIBLE
                }
            }

            "LAYER_MEDIA_INFO_FIRST_FRAME_INTERVAL" -> {
                hideAllViews()
            }

            "LAYER_MEDIA_INFO_MEDIA_INFO_ERROR_RETRY_BEGIN" -> {
                showErrorState()
            }
        }
    }
}

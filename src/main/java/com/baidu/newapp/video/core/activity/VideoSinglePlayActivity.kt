/*
 * Plays one video in a full-screen activity and picks one of two player types based on
 * clipContainerLazy. When clipContainerLazy is non-empty, a LicenseCallback player is built, the
 * playback helper is started in onCreate and released in onDestroy, and trace stages are recorded.
 * Otherwise a CyberVideoPlayer with share support is built and a show event is reported. Both
 * paths run the network toast check, which uses a companion flag shared by every instance in the
 * process.
 */
package com.baidu.newapp.video.core.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.baidu.android.util.devices.DeviceUtils
import com.baidu.android.util.connect.NetWorkUtils
import com.baidu.android.util.sp.PreferenceUtils
import com.baidu.newapp.video.core.ubc.VideoPlayTraceStage
import com.baidu.searchbox.player.config.PlayerConfig
import com.baidu.searchbox.player.env.PlayerRuntime
import com.baidu.searchbox.player.utils.PlayerConfigUtils
import ik.ChunkCache
import lk.InputModeBridge
import app.video.cache.CacheVideoPlayer
import app.video.cache.CacheVideoPlayer.ScreenSwitchListener
import app.video.cache.CacheVideoPlayer.ShareCallbacks
import app.video.cache.CyberVideoPlayer
import app.video.cache.LicenseCallback
import app.account.ShareHelper
import app.video.trace.ModelCacheManager
import app.video.trace.PlaybackHelper
import app.layout.AspectLayoutHelper
import app.image.ToastUtils
import stats.StatsReporter
import com.wantalk.xiaoyan.R

/**
 * Single-video playback activity.
 *
 * Lifecycle split:
 *   - Playback helper start or display stats live in [onCreate]
 *   - Playback helper release lives in [onDestroy]
 */
class VideoSinglePlayActivity : VideoBaseActivity() {

    /**
     * The helper is built from the intent only on first read of params, so the
     * empty-clipContainerLazy path never constructs it.
     */
    private val paramsLazy = lazy { PlaybackHelper(intent) }

    /**
     * Runs during construction. The handler only stores the activity and reads the share fields
     * when share is called.
     */
    private val shareHandler: ShareCallbacks = createShareHandler()

    companion object {
        // Lives in the companion, so once one activity shows the toast, later instances in the
        // same process skip it.
        private var networkToastShown = false
    }

    /**
     * Builds a [LicenseCallback] when [clipContainerLazy] is set, otherwise a
     * [CyberVideoPlayer] wired to the share handler.
     */
    override fun createPlayer(): CacheVideoPlayer {
        // The config is built on both paths but only handed to CyberVideoPlayer. The
        // LicenseCallback branch ignores it.
        val config = PlayerConfig().also { PlayerConfigUtils.setCacheKey(it, PlayerRuntime.toPlayerKey(originalStatusBarColor)) }
        if (!clipContainerLazy.isNullOrEmpty()) {
            // Marks CREATE_PLAYER with the current time. TraceListener later records BEGIN_PLAYER,
            // so both stages apply only on this branch.
            ModelCacheManager.markStage(VideoPlayTraceStage.CREATE_PLAYER, System.currentTimeMillis())
            return LicenseCallback(this).apply {
                setSource("ttv")
                setStyleSwitchHelper(InputModeBridge(this))
                // The updater receives the player itself so it can reach the kernel layer's
                // content view when the layout switches.
                screenSwitchListener = LayoutUpdater(this, this@VideoSinglePlayActivity)
                setPlayerListener(TraceListener(this@VideoSinglePlayActivity))
            }
        }
        return CyberVideoPlayer(config).apply {
            setStyleSwitchHelper(InputModeBridge(this))
            shareCallbacks = shareHandler
            // Lets certain player info events rerun the toast check after creation.
            setPlayerListener(NetworkListener(this@VideoSinglePlayActivity))
        }
    }

    override fun getThemeResId(): Int = R.style.VideoFullScreenTheme

    override fun getPlayerContainer(): FrameLayout {
        return findViewById<View>(R.id.video_container) as FrameLayout
    }

    /**
     * The toast needs a connection that is not Wi-Fi; the flag then suppresses every later call.
     */
    fun showNetworkToastIfNeeded() {
        // When there is no connection, nothing happens and the flag stays false, so a later event
        // can still show the toast.
        if (NetWorkUtils.isConnected(this)) {
            if (!NetWorkUtils.l(this) && !networkToastShown) {
                ToastUtils.showToast(this, R.string.msg_video_no_wifi_tip)
                networkToastShown = true
            }
        }
    }

    class ShareHandler(private val activity: VideoSinglePlayActivity) : ShareCallbacks {
        override fun share(channel: String, callback: ((errorNo: Long?, errorMsg: String?) -> Unit)?) {
            // Empty share text ends the call early: a toast is shown and the callback gets null
            // for both error number and message.
            if (activity.shareText.isEmpty()) {
                ToastUtils.showTextToast(activity, "没有要分享的内容", true)
                callback?.invoke(null, null)
                return
            }
            if (!NetWorkUtils.isConnected(activity)) {
                ToastUtils.showTextToast(activity, "网络不给力，请稍后重试", true)
                callback?.invoke(null, null)
                return
            }
            // The result lambda maps a null result to a null error number and any non-null result
            // to 0L, and it forwards text as the message.
            ShareHelper.share(
                activity,
                ShareHelper.buildShareRequest(
                    activity.shareText,
                    activity.shareLink,
                    activity.shareImage,
                    channel
                )
            ) { result, text -> callback?.invoke(if (result == null) null else 0L, text) }
        }
    }

    class LayoutUpdater(
        private var player: LicenseCallback,
        private var activity: VideoSinglePlayActivity
    ) : ScreenSwitchListener {
        override fun onLayoutChanged(isFullscreen: Boolean) {
            // May be null. It is passed on unchecked to the aspect helper.
            val view = player.getPlayerKernelLayer()?.getContentView()
            // The toInt conversion truncates any fraction of the stored video size before fitting.
            val videoW = activity.videoWidth.toInt()
            val videoH = activity.videoHeight.toInt()
            AspectLayoutHelper.fitViewToAspect(
                view,
                videoW,
                videoH,
                DeviceUtils.ScreenInfo.getDisplayWidth(player.getAppContext()),
                DeviceUtils.ScreenInfo.getDisplayHeight(player.getAppContext()),
                player.getAppContext().resources.getDimension(R.dimen.msg_video_feed_height).toInt(),
                DeviceUtils.ScreenInfo.getStatusBarHeight(),
                player.getAppContext().resources.getDimension(R.dimen.msg_video_feed_width).toInt(),
                isFullscreen
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!clipContainerLazy.isNullOrEmpty()) {
            // Must run after super.onCreate. The same condition in onDestroy pairs this start with
            // release.
            params.start()
        } else {
            StatsReporter.report(type = "show", source = sourceTag ?: "", page = "video_player")
        }
        // Runs once at creation. NetworkListener repeats it on later player events.
        showNetworkToastIfNeeded()
    }

    class TraceListener(private val activity: VideoSinglePlayActivity) : ChunkCache {
        override fun onInfo(type: Int, extra: Int) {
            // Only type 904 is recorded. The boolean passed depends on whether preferences contain
            // the key held in originalStatusBarColor.
            if (type == 904) {
                if (PreferenceUtils.containsKey(activity.originalStatusBarColor)) {
                    ModelCacheManager.recordStage(VideoPlayTraceStage.BEGIN_PLAYER, System.currentTimeMillis(), true)
                } else {
                    ModelCacheManager.recordStage(VideoPlayTraceStage.BEGIN_PLAYER, System.currentTimeMillis(), false)
                }
            }
        }
    }

    class NetworkListener(private val activity: VideoSinglePlayActivity) : ChunkCache {
        override fun onInfo(type: Int, extra: Int) {
            when (type) {
                // Any of these three types reruns the toast check. Every other type is ignored.
                702,
                904,
                5000 -> { activity.showNetworkToastIfNeeded() }
                else -> {}
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Mirrors the onCreate condition, so release runs only where start did.
        if (!clipContainerLazy.isNullOrEmpty()) {
            params.release()
        }
    }

    /**
     * Reading this builds the helper on first access and returns the same instance afterwards.
     */
    val params: PlaybackHelper get() = paramsLazy.value

    /**
     * Called from the shareHandler initializer, so it runs during construction.
     */
    fun createShareHandler(): ShareCallbacks = ShareHandler(this)
}

/*
 * Extends the universal player with kernel caching, a progress ticker kept in step with playback,
 * and hooks for screen switches and sharing. The progress helper starts on play, resume and
 * buffering end. It is cancelled on pause, stop, error, release, completion and buffering start,
 * so progress is only tracked while video moves. setVideoSeries stores the typed series and asks
 * the base class for a kernel reset unless the active kernel already holds the same url. Going to
 * background or foreground caches the attached kernel under the player's kernel cache key.
 */
package app.video.cache

import android.content.Context
import callback.PlayerCallbackManager
import com.baidu.searchbox.player.UniversalPlayer
import com.baidu.searchbox.player.config.PlayerConfig
import com.baidu.searchbox.player.constants.PlayerStatus
import com.baidu.searchbox.player.event.LayerEvent
import com.baidu.searchbox.player.event.VideoEvent
import com.baidu.searchbox.player.interfaces.IKernelLayerReuseHelper
import com.baidu.searchbox.player.layer.BaseKernelLayer
import com.baidu.searchbox.player.model.BasicVideoSeries
import model.CacheVideoSeries
import app.layout.PlayerSwitch

@Suppress("LeakingThis")
open class CacheVideoPlayer : UniversalPlayer {

    constructor(
            context: Context? = null,
            layer: BaseKernelLayer? = null,
            key: String = "",
            config: PlayerConfig? = null,
    ) : super(context, layer, key, config)

    constructor(context: Context, key: String = "", cacheKey: String) : super(context, key, cacheKey)

    var playerMode = 0

    /** Told when the player's page switches between full screen and the normal layout. */
    interface ScreenSwitchListener {
        fun onLayoutChanged(isFullscreen: Boolean)
    }

    /** Shares the video to a channel; [callback] gets an error number and message (both null when nothing was shared). */
    interface ShareCallbacks {
        fun share(channel: String, callback: ((errorNo: Long?, errorMsg: String?) -> Unit)?)
    }

    /**
     * Null means layout changes are not reported to anyone.
     */
    var screenSwitchListener: ScreenSwitchListener? = null

    var shareCallbacks: ShareCallbacks? = null

    override fun switchToFull() {
        super.switchToFull()
        screenSwitchListener?.onLayoutChanged(true)
    }

    override fun switchToHalf() {
        super.switchToHalf()
        screenSwitchListener?.onLayoutChanged(false)
    }

    /**
     * getVideoSeries returns this field, so readers through the base type get the same typed
     * series that setVideoSeries stored.
     */
    @JvmField
    var videoSeries: CacheVideoSeries? = null

    override fun getVideoSeries(): BasicVideoSeries? = videoSeries

    var playerCacheKey = ""

    override fun initCallBackManager() {
        mCallbackManager = PlayerCallbackManager()
    }

    override fun doPlay() {
        super.doPlay()
        mProgressHelper.start()
    }

    override fun getPlayerStageType(): Int = 1

    /**
     * Created on the first call and reused afterwards. The casts in setVideoSeries and
     * goBackOrForeground rely on this returning a CacheReuseHelper.
     */
    override fun getReuseHelper(): IKernelLayerReuseHelper {
        if (mReuseHelper == null) {
            mReuseHelper = CacheReuseHelper()
        }
        return mReuseHelper
    }

    /**
     * Precondition: series must be a CacheVideoSeries, or the cast throws ClassCastException.
     */
    override fun setVideoSeries(series: BasicVideoSeries) {
        val newCacheVs = series as CacheVideoSeries
        videoSeries = newCacheVs
        // the kernel can be kept only when it is active and already holds the same url
        val newOldTheSame = isUseCache && PlayerStatus.isActiveStatus(status) &&
            (reuseHelper as CacheReuseHelper).isSameVideoUrl(newCacheVs, mKernelLayer)
        videoSeries?.let { setVideoUniqueKey(it.listVideoInfo) }

        // Example: with caching on and an active kernel already on the same url, newOldTheSame is
        // true and false is passed. A different url or an inactive status passes true.
        setVideoSeries(series, !newOldTheSame)
    }

    /**
     * Codes that have a matching layer event are turned into that event and sent to the layers
     * first. Only then do the callback manager and the base class see the raw code. Any other code
     * produces no event.
     */
    override fun onInfo(what: Int, extra: Int, obj: Any?): Boolean {
        val videoEvent: VideoEvent? = when (what) {
            904 -> {
                val event = LayerEvent.obtainEvent("LAYER_MEDIA_INFO_FIRST_FRAME_INTERVAL")
                // When PlayerSwitch's is3GPlayDefaultStop is on, playback pauses right after the
                // first frame, but the event is still sent.
                if (PlayerSwitch.instance.is3GPlayDefaultStop()) {
                    pause()
                }
                event
            }
            701 -> {
                mProgressHelper.cancel()
                LayerEvent.obtainEvent("LAYER_MEDIA_INFO_BUFFERING_START")
            }
            702 -> {
                mProgressHelper.start()
                LayerEvent.obtainEvent("LAYER_MEDIA_INFO_BUFFERING_END")
            }
            11004 -> {
                // Stopping here also cancels the progress ticker through the stop override, before
                // the retry event goes out.
                stop()
                LayerEvent.obtainEvent("LAYER_MEDIA_INFO_MEDIA_INFO_ERROR_RETRY_BEGIN")
            }
            else -> null
        }

        // 发布事件
        if (videoEvent != null) {
            sendEvent(videoEvent)
        }
        playerCallbackManager.onInfo(what, extra, obj)

        return super.onInfo(what, extra, obj)
    }

    override fun onError(what: Int, extra: Int, `object`: Any?): Boolean {
        mProgressHelper.cancel()
        return super.onError(what, extra, `object`)
    }

    override fun release() {
        super.release()
        mProgressHelper.cancel()
    }

    override fun pause() {
        super.pause()
        mProgressHelper.cancel()
    }

    override fun resume() {
        super.resume()
        mProgressHelper.start()
    }

    override fun stop() {
        super.stop()
        mProgressHelper.cancel()
    }
    override fun isUseCacheEnable(): Boolean = true

    override fun goBackOrForeground(isBackGround: Boolean) {
        super.goBackOrForeground(isBackGround)
        (reuseHelper as CacheReuseHelper).saveToCache(this, kLayerCacheKey, false)
        if (isBackGround) {
            resume()
            enableOrientationEventHelper()
        } else if(!isFloatingMode) {
            pause()
            disableOrientationEventHelper()
        }
    }

    /**
     * Sends one final position, buffered position and duration to listeners before the ticker
     * stops, then rewinds to the start.
     */
    override fun onCompletion() {
        super.onCompletion()
        playerCallbackManager.onUpdateProgress(position, bufferingPosition, duration)
        mProgressHelper.cancel()
        seekTo(0)
    }

    /**
     * Reloads the stored series' play url and resumes playback. With no series stored, a null url
     * is passed.
     */
    override fun resumeFromError() {
        this.setVideoUrl(videoSeries?.playUrl)
        super.resumePlayer(false);
    }

    /**
     * Throws if mCallbackManager holds anything other than the PlayerCallbackManager made in
     * initCallBackManager.
     */
    override fun getPlayerCallbackManager(): PlayerCallbackManager =
        mCallbackManager as PlayerCallbackManager
}

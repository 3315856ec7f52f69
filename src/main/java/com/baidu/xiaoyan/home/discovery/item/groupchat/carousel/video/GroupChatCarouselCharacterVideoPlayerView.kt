/*
 * A frame layout that plays one muted, looping video clip per carousel character, with a cover
 * image and a name/intro overlay on top. loadUrl releases the previous CarouselVideoPlayer and
 * builds a new one in playerContainer, with a PlayerEventListener that reports seek ends back
 * through onSeekEnd. The pause, resume, show-cover, release, detach and visibility paths each
 * cancel the pending delayedCheck, so a delayed short-clip report does not fire after those calls.
 * The cover image is loaded separately through Fresco, and results are dropped unless
 * placeHolderUrl still matches the URL they were requested for.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat.carousel.video

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import app.player.event.CarouselItemBase
import com.baidu.xiaoyan.home.discovery.item.groupchat.bg.view.FirstFrameBgView
import com.baidu.xiaoyan.widget.rect.RectCornerFrameLayout
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequest
import imageutil.ImageViewUtils
import com.baidu.xiaoyan.R
import playercallback.PlayerCallbackBase
import app.layout.screen.applyGravity
import player.CarouselVideoPlayer
import series.VideoSeriesModel

class GroupChatCarouselCharacterVideoPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The one active player, replaced by each loadUrl rather than reused across URLs.
     */
    private var player: CarouselVideoPlayer? = null
    /**
     * URL the current player was built for; isPlayingUrl compares against it, and resumePlayback
     * and restartPlayback rebuild from it.
     */
    private var currentUrl: String? = null
    /**
     * Most recently requested cover URL; the image callbacks compare against it to ignore results
     * of superseded requests.
     */
    private var placeHolderUrl: String? = null

    /**
     * Invoked with the clip URL when a seek ends while the current player is playing, and also
     * when the player reports an error.
     */
    var onSeekEnd: ((String) -> Unit)? = null
    /**
     * Pending delayed seek-end report for short clips, set by the listener and held here so every
     * stop path can cancel it.
     */
    private var delayedCheck: Runnable? = null

    private val firstFrameBgView: FirstFrameBgView by lazy {
        findViewById<FirstFrameBgView>(R.id.firstFrameBgView)
    }

    private val maskView by lazy {
        findViewById<View>(R.id.img_mask)
    }

    private val tvName by lazy {
        findViewById<TextView>(R.id.tv_name)
    }

    private val tvIntro by lazy {
        findViewById<TextView>(R.id.tv_intro)
    }

    private val playerContainer: RectCornerFrameLayout by lazy {
        findViewById<RectCornerFrameLayout>(R.id.player_container)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_groupchat_carousel_character_video_player, this)
    }

    /**
     * Sets the player up muted, looping and transparent, with its kernel layer cached under the
     * URL, then attaches it to playerContainer and installs the event listener. It does not store
     * the player; loadUrl does that.
     */
    fun createPlayer(url: String): CarouselVideoPlayer {
        return CarouselVideoPlayer(context, url = url).apply {
            setVideoScalingMode(0)
            setVideoBackground(ColorDrawable(Color.TRANSPARENT))
            setBackgroundColor(Color.TRANSPARENT)
            setMuteMode(true)
            getPlayerKernelLayer()?.setAcceptVolumeChange(false)
            getPlayerKernelLayer()?.contentView?.let {
                it.applyGravity()
            }
            val series = VideoSeriesModel().apply {
                setVideoUrl(url)
            }
            setVideoSeries(series)
            // Keying the cache by URL lets resumePlayback reattach the kernel layer with
            // attachKLayerFromCache(currentUrl).
            setKLayerCacheKey(url)
            setLooping(true)
            attachToContainer(playerContainer)
            attachListener(this, url)
        }
    }

    /**
     * A blank URL is ignored and leaves the current player as it is. Old views are removed and the
     * old player is released before the new one is created, so the container holds a single
     * player. Playback is not started here; restartPlayback calls start afterwards.
     */
    fun loadUrl(url: String) {
        if (url.isBlank()) return
        playerContainer.removeAllViews()
        player?.release()
        currentUrl = url
        player = createPlayer(url)
    }

    /**
     * Returns false for a different URL, otherwise the player's playing state, or null when there
     * is no player.
     */
    fun isPlayingUrl(url: String): Boolean? {
        if (currentUrl != url) return false
        return player?.isPlaying()
    }

    /**
     * Makes the first-frame cover visible, sends the player to background and cancels any pending
     * short-clip report.
     */
    fun showCover() {
        getBgImageView().visibility = android.view.View.VISIBLE
        player?.goBackOrForeground(false)
        removeCallbacks(delayedCheck)
    }

    fun getBgImageView(): SimpleDraweeView {
        return firstFrameBgView.bgImageView
    }

    fun pausePlayback() {
        player?.pause()
        removeCallbacks(delayedCheck)
    }

    /**
     * A prepared or preparing player just starts. Otherwise it first tries the cached kernel layer
     * for currentUrl; if that fails, it resumes an existing kernel layer, or rebuilds the player
     * through restartPlayback when there is none. Nothing happens with no player or no currentUrl.
     */
    fun resumePlayback() {
        removeCallbacks(delayedCheck)
        player?.apply {
            if (!isPrepared() && !isPreparing()) {
                val url = currentUrl ?: return@apply
                if (!attachKLayerFromCache(url)) {
                    if (getPlayerKernelLayer() != null) {
                        resume()
                    } else {
                        restartPlayback()
                    }
                }
            } else {
                start()
            }
        }
    }

    fun releasePlayer() {
        player?.release()
        removeCallbacks(delayedCheck)
    }

    /**
     * Rebuilds the player for currentUrl through loadUrl and starts it; does nothing before any
     * URL has been loaded.
     */
    fun restartPlayback() {
        currentUrl?.let {
            loadUrl(it)
            player?.start()
        }
    }

    fun rewind() {
        player?.seekTo(0)
    }

    /**
     * Seeks back to the start after 100 ms; onDetachedFromWindow cancels it if it is still
     * pending.
     */
    fun scheduleReplay() {
        postDelayed(replayRunnable, 100)
    }

    private val replayAction: () -> Unit = { rewind() }

    // Same instance for posting and removing, so a pending replay can be cancelled
    private val replayRunnable = Runnable { replayAction() }

    private fun attachListener(videoPlayer: CarouselVideoPlayer, url: String) {
        videoPlayer.setPlayerListener(PlayerEventListener(videoPlayer, this, url))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        player?.pause()
        removeCallbacks(replayRunnable)
        removeCallbacks(delayedCheck)
    }

    /**
     * Intercepting every event routes all touches to this view's onTouchEvent, so children never
     * receive them and lifting a finger becomes a click on the whole view.
     */
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        return true
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_UP) {
            performClick()
        }
        return true
    }

    /**
     * Only a change of this view's own visibility pauses; a hidden ancestor arrives with a
     * different changedView and is not handled here.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        if (changedView == this && visibility != android.view.View.VISIBLE) {
            player?.pause()
            removeCallbacks(delayedCheck)
        }
    }

    fun bindCharacter(character: CarouselItemBase) {
        setOverlayVisible(character.isVisible)
        bindText(character)
    }

    /**
     * Mask, name and intro are always shown or hidden together.
     */
    fun setOverlayVisible(visible: Boolean) {
        if (visible) {
            maskView.visibility = android.view.View.VISIBLE
            tvName.visibility = android.view.View.VISIBLE
            tvIntro.visibility = android.view.View.VISIBLE
        } else {
            maskView.visibility = android.view.View.GONE
            tvName.visibility = android.view.View.GONE
            tvIntro.visibility = android.view.View.GONE
        }
    }

    fun bindText(character: CarouselItemBase) {
        tvName.text = character.name
        tvIntro.text = character.intro
    }

    /**
     * Resets the cover, then fetches the decoded image to learn whether it loads. On failure it
     * falls back to setImageURI; on success it builds a controller for the same request, reusing
     * the old controller. Both callbacks run on the UI thread and return early if another URL has
     * been requested since.
     */
    fun setPlaceHolderImageUrl(bgPicUrl: String) {
        ImageViewUtils.reset(getBgImageView())
        placeHolderUrl = bgPicUrl
        val imagePipeline = Fresco.getImagePipeline()
        val request = ImageRequest.fromUri(bgPicUrl)
        val source = imagePipeline.fetchDecodedImage(request, context)
        source.subscribe(object : BaseBitmapDataSubscriber() {
            override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                if (placeHolderUrl != bgPicUrl) return
                getBgImageView().setImageURI(bgPicUrl)
            }

            override fun onNewResultImpl(bitmap: Bitmap?) {
                // Only the finished result is applied, so intermediate results of a progressive
                // load are skipped.
                if (!source.isFinished || placeHolderUrl != bgPicUrl) return
                if (source.hasResult()) {
                    try {
                        val controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setImageRequest(request)
                            .setOldController(getBgImageView().controller)
                            .build()
                        getBgImageView().controller = controller
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }, UiThreadImmediateExecutorService.getInstance())
    }


    /**
     * Bound to one player and URL; each createPlayer call installs a fresh instance.
     */
    private class PlayerEventListener(
        private val player: CarouselVideoPlayer,
        private val owner: GroupChatCarouselCharacterVideoPlayerView,
        private val url: String
    ) : PlayerCallbackBase() {

        /**
         * Reports only when the view's current player is playing; the source argument is not used.
         */
        fun fireSeekEnd(source: String) {
            val playerActive = owner.player?.isPlaying() == true
            if (playerActive) {
                owner.onSeekEnd?.invoke(url)
            }
        }

        override fun onInfo(what: Int, extra: Int) {
            super.onInfo(what, extra)
        }


        /**
         * Hides the video surface so the cover beneath can show, and reports the URL through
         * onSeekEnd just as a seek end would.
         */
        override fun onError(what: Int, extra: Int, info: String) {
            super.onError(what, extra, info)
            player.getPlayerKernelLayer()?.contentView?.visibility = android.view.View.INVISIBLE
            owner.onSeekEnd?.invoke(url)
        }

        /**
         * An unknown duration counts as 0. Example: a 5000 ms clip reports at once, while a 1500
         * ms clip schedules the report 2000 ms later, replacing any report still pending.
         */
        override fun onSeekEnd() {
            super.onSeekEnd()
            val duration = player.getPlayerKernelLayer()?.getDurationMs() ?: 0
            if (duration > 2 * 1000L) {
                fireSeekEnd("大于2s")
            } else {
                // Short clips report the seek end only after a delay
                owner.removeCallbacks(owner.delayedCheck)
                owner.delayedCheck = Runnable {
                    fireSeekEnd("小于2s")
                }
                owner.delayedCheck?.let { owner.postDelayed(it, 2000L) }
            }
        }

        override fun onResume() {
            super.onResume()
        }

        override fun onStart() {
            super.onStart()
        }

        override fun onPause() {
            super.onPause()
        }

        override fun onEnd(from: Int) {
            super.onEnd(from)
        }

        override fun onUpdateProgress(position: Int, duration: Int, buffer: Int) {
            super.onUpdateProgress(position, duration, buffer)
        }
    }


}

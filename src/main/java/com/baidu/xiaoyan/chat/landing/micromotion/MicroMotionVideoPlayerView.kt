/*
 * Shows a muted, looping, cached video in front of a placeholder image, inside a frame that keeps
 * every touch for itself. loadVideo builds a CacheVideoPlayer, lays out its content view for the
 * device mode, attaches it to playerContainer and registers a PlayerListener. The start and resume
 * hooks then go through playOrResume, which starts the player, reattaches it from cache, resumes
 * it or rebuilds it. setFadeOutWhenSeekEnd arms a one-shot flag that PlayerListener uses up on the
 * next seek end; it then calls the listener and fades the view out, and FadeOutAnimatorListener
 * pauses playback and hides the placeholder. The playback methods do nothing until loadVideo has
 * created a player.
 */
package com.baidu.xiaoyan.chat.landing.micromotion

import com.baidu.xiaoyan.R
import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.baidu.android.util.devices.DeviceUtils
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequest
import app.layout.AspectLayoutHelper
import app.video.cache.CacheVideoPlayer
import display.DisplayHelper
import model.CacheVideoSeries
import screenutils.ScreenUtils
import playerlistener.SimplePlayerListener
import textutils.StringUtils
import viewstyle.ViewStyler

// 无感视频播放 view
class MicroMotionVideoPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private lateinit var playerContainer: FrameLayout
    private lateinit var bgImage: SimpleDraweeView
    private var videoUrl: String? = null
    private var player: CacheVideoPlayer? = null
    /**
     * Set by setFadeOutWhenSeekEnd and cleared by PlayerListener.onSeekEnd, so each call arms the
     * fade for one seek end only.
     */
    private var fadeOutWhenSeekEnd = false
    private var fadeOutListener: () -> Unit = {}
    /**
     * Kept so that a content view built by a later loadVideo also starts out transparent, not just
     * the current one.
     */
    private var needShowFadeInAnim = false

    init {
        // Inflates the layout into this frame; the player_container and bg_image lookups below
        // depend on it.
        LayoutInflater.from(context).inflate(2131886529, this)

        playerContainer = findViewById<FrameLayout>(R.id.player_container)
        bgImage = findViewById<SimpleDraweeView>(R.id.bg_image)
            .also {
                it.scaleType = ImageView.ScaleType.CENTER_CROP
                ViewStyler.apply(it)
            }
        val width: Int
        val height: Int
        var top = 0f

        // Sizes and offsets the placeholder image by device mode; any mode other than 2, 3 and 4
        // fills the parent with no vertical offset.
        when (DisplayHelper.deviceMode(context)) {
            1 -> {
                width = FrameLayout.LayoutParams.MATCH_PARENT
                height = FrameLayout.LayoutParams.MATCH_PARENT
            }
            3 -> {
                width = DisplayHelper.screenHeight(context)
                // For example, a screen height of 1000 gives a width of 1000 and a height of 1000
                // / 0.46232876, about 2162 px.
                height = (DisplayHelper.screenHeight(context) / 0.46232876f).toInt()
            }
            4 -> {
                val w = DisplayHelper.screenWidth(context) * 0.46232876f
                val lp = FrameLayout.LayoutParams(w.toInt(), (w / 0.49168646f).toInt())
                lp.gravity = Gravity.CENTER_HORIZONTAL
                bgImage.layoutParams = lp
                width = FrameLayout.LayoutParams.MATCH_PARENT
                height = FrameLayout.LayoutParams.MATCH_PARENT
            }
            2 -> {
                width = FrameLayout.LayoutParams.MATCH_PARENT
                height = FrameLayout.LayoutParams.MATCH_PARENT
                // top = (screenWidth − screenHeight / 0.46232876) / 2; a width of 1000 and a
                // height of 400 give (1000 − 865.2) / 2, about 67.4 px.
                top = (DisplayHelper.screenWidth(context)
                        - DisplayHelper.screenHeight(context) / 0.46232876f) / 2
            }
            else -> {
                width = FrameLayout.LayoutParams.MATCH_PARENT
                height = FrameLayout.LayoutParams.MATCH_PARENT
            }
        }

        val lp = FrameLayout.LayoutParams(width, height)
        bgImage.translationY = top
        bgImage.layoutParams = lp
    }

    fun startPlayback() {
        playOrResume()
    }

    fun hideBgImage() {
        if (bgImage.visibility == View.VISIBLE) {
            bgImage.visibility = View.GONE
        }
    }

    /**
     * Returning true sends every gesture to this view's own onTouchEvent, so child views,
     * including the player, never handle touches.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }

    fun loadVideo(url: String) {
        // A blank URL is ignored, and the current player and videoUrl stay as they were.
        if (StringUtils.isBlank(url)) {
            return
        }
        // Clears the previous player's views so that only the new player sits in the container.
        playerContainer.removeAllViews()

        this.videoUrl = url

        val player = CacheVideoPlayer(context, null, url).let {
            it.setVideoScalingMode(0) // 设置视频比例
            it.setVideoBackground(ColorDrawable(Color.TRANSPARENT))
            // 设置手机静音
            it.setMuteMode(true)
            it
        }

        // 处理和对齐 contentView
        player.playerKernelLayer?.contentView?.let { contentView ->
            setBackgroundColor(Color.TRANSPARENT)
            // The new content view starts transparent if setNeedShowFadeInAnim was called earlier.
            if (needShowFadeInAnim) {
                contentView.alpha = 0f
            }

            val appCtx = player.appContext
            val deviceMode = DisplayHelper.deviceMode(context)
            // Fits the content view to a 1080 by 2336 proportion: modes 4 and 1 fit by height and
            // centre it, 2 and 3 fit by width with the navigation bar height, using bottom and top
            // gravity. Other modes leave the view as created.
            when (deviceMode) {
                4, 1 -> {
                    // Despite its name, this holds the screen height plus the status bar height,
                    // and that sum is what setHeightKeepRatio receives.
                    val statusBarHeight = ScreenUtils.getScreenHeight(appCtx) +
                            DeviceUtils.ScreenInfo.getStatusBarHeight()
                    // 设置 player 在屏幕中居中
                    AspectLayoutHelper.setHeightKeepRatio(contentView,
                        1080,
                        2336, statusBarHeight, Gravity.CENTER)
                }
                2 -> {
                    val navBarHeight = ScreenUtils.getNavigationBarHeight(appCtx)
                    AspectLayoutHelper.setWidthKeepRatio(contentView,
                        1080,
                        2336, navBarHeight, Gravity.BOTTOM)
                }
                3 -> {
                    val navBarHeight = ScreenUtils.getNavigationBarHeight(appCtx)
                    AspectLayoutHelper.setWidthKeepRatio(contentView,
                        1080,
                        2336, navBarHeight, Gravity.TOP)
                }
            }
        }

        val series = CacheVideoSeries()
        series.videoUrl = url
        player.videoSeries = series

        // 设置缓存 key
        player.setKLayerCacheKey(url)

        // 设置循环播放
        player.setLooping(true)

        // 将播放器添加至父容器
        player.attachToContainer(playerContainer)

        // 设置视频播放状态监听器
        player.setPlayerListener(PlayerListener(player, this))

        // Assigned last, so until this point the field still refers to the previous player, or to
        // null.
        this.player = player
    }

    fun releasePlayer() {
        player?.release()
    }

    fun resetPlayer() {
        // Shows the placeholder again and calls goBackOrForeground(false) on the player, if there
        // is one.
        bgImage.visibility = View.VISIBLE
        player?.goBackOrForeground(false)
    }

    fun onResume() {
        playOrResume()
    }

    fun doNothing() {

    }

    fun onStart() {
        playOrResume()
    }

    fun pausePlayback() {
        player?.pause()
    }

    fun onPause() {
        player?.pause()
    }

    fun fadeOutThen(callback: (() -> Unit)? = null) {
        val fadeOutAnimation = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f)
        fadeOutAnimation.duration = 300L
        fadeOutAnimation.interpolator = LinearInterpolator()
        fadeOutAnimation.addListener(FadeOutAnimatorListener(this, callback))
        fadeOutAnimation.start()
    }

    private fun playOrResume() {
        val player = player ?: return
        // Order of checks: a prepared or preparing player is started. Otherwise, if a URL is known
        // and reattaching from cache returns false, an existing kernel layer is resumed, or else
        // the player is rebuilt. A successful cache reattach calls nothing more here.
        if (player.isPrepared() || player.isPreparing()) {
            player.start()
        } else if (videoUrl != null && !player.attachKLayerFromCache(videoUrl!!)) {
            if (player.playerKernelLayer != null) {
                player.resume()
            } else {
                reloadAndStart()
            }
        }
    }

    private fun reloadAndStart() {
        val videoUrl = videoUrl ?: return
        // loadVideo replaces the player field, so the start call below acts on the new instance.
        loadVideo(videoUrl)
        player?.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        player?.pause()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_UP) {
            // ACTION_UP is treated as a click, and returning true consumes every event of the
            // gesture.
            performClick()
        }
        return true
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        // Only a change to this view's own visibility pauses playback; becoming visible again does
        // not restart it.
        if (changedView == this && visibility != View.VISIBLE) {
            player?.pause()
        }
    }

    fun setFadeOutWhenSeekEnd(listener: () -> Unit) {
        fadeOutListener = listener
        fadeOutWhenSeekEnd = true
    }

    fun setNeedShowFadeInAnim() {
        // Makes the current content view transparent if it exists, and sets the flag so that views
        // built later start transparent too.
        player?.playerKernelLayer?.contentView?.alpha = 0f
        needShowFadeInAnim = true
    }

    fun setPlaceHolderImageUrl(bgPicUrl: String) {
        bgImage.setImageURI(bgPicUrl)
        val imagePipeline = Fresco.getImagePipeline()
        // Also loads the image into Fresco's bitmap cache, ahead of display.
        imagePipeline.prefetchToBitmapCache(ImageRequest.fromUri(bgPicUrl), context)
    }

    class FadeOutAnimatorListener(val view: MicroMotionVideoPlayerView,
                                  val callback: (() -> Unit)?) : Animator.AnimatorListener {

        override fun onAnimationRepeat(animation: Animator?) {
        }

        /**
         * The callback is posted to the view's queue, so it runs after this method returns. A
         * cancelled fade pauses nothing and never invokes the callback.
         */
        override fun onAnimationEnd(animation: Animator?) {
            view.player?.pause()
            view.hideBgImage()
            view.post { callback?.invoke() }
        }

        override fun onAnimationCancel(animation: Animator?) {
        }

        override fun onAnimationStart(animation: Animator?) {
        }
    }

    class PlayerListener(
        private val player: CacheVideoPlayer,
        private val view: MicroMotionVideoPlayerView
    ) : SimplePlayerListener() {
        override fun onError(what: Int, extra: Int, info: String) {
            super.onError(what, extra, info)
            // Hides the video surface after an error, so whatever lies behind it, such as the
            // placeholder, shows through.
            player.playerKernelLayer?.contentView?.visibility = View.INVISIBLE
        }

        override fun onSeekEnd() {
            super.onSeekEnd()
            if (view.fadeOutWhenSeekEnd) {
                // The flag is cleared before the listener runs; the fade then starts without a
                // callback.
                view.fadeOutWhenSeekEnd = false
                view.fadeOutListener()
                view.fadeOutThen()
            }
        }
    }
}

/*
 * Shows a carousel character as a muted, looping video laid over a background picture, with the
 * picture sized to suit the current layout type. `prepareVideo` builds a fresh
 * `CarouselVideoPlayer` for each URL and mounts it in `playerContainer`, releasing the previous
 * one. The pause, resume, replay and seek methods all do nothing while `player` is null, so
 * `prepareVideo` must run first. `setPlaceHolderImageUrl` fetches the background through Fresco,
 * and `BackgroundImageSubscriber` drops any result whose URL no longer matches `placeHolderUrl`.
 * The view takes every touch for itself and turns each release into a click, and it pauses
 * playback when it is detached or hidden.
 */
package com.baidu.xiaoyan.home.discovery.item.carousel.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.baidu.android.util.concurrent.UiThreadUtils
import com.baidu.android.util.devices.DeviceUtils
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequest

import app.overlay.ViewListenerHolder

import display.DisplayUtils

import app.layout.screen.getContentHeight as screenHeight
import app.layout.screen.getContentWidth as screenWidth
import app.layout.screen.getScreenType as layoutType
import appcontext.AppContextHolder
import com.baidu.xiaoyan.R
import app.carousel.clearImage

import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber as BaseBitmapSubscriber

import com.facebook.common.executors.UiThreadImmediateExecutorService

import series.VideoSeriesModel

import player.CarouselVideoPlayer


import playercallback.PlayerCallbackBase

class CarouselCharacterVideoPlayerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Null until the first `prepareVideo`; replaced, not reused, on each later call.
     */
    private var player: CarouselVideoPlayer? = null
    /**
     * The last URL given to `prepareVideo`, reused by `replay`, `resumePlayer` and `isPlayingUrl`.
     */
    private var videoUrl: String? = null
    /**
     * The most recently requested background URL; image callbacks compare against it so that a
     * slow, older request cannot overwrite a newer one.
     */
    private var placeHolderUrl: String? = null
    private val playerContainer: FrameLayout
    private val bgImage: CrashSimpleDraweeView

    init {
        LayoutInflater.from(context).inflate(
            R.layout.xiaoyan_layout_character_video_player,
            this
        )
        playerContainer = findViewById(R.id.player_container) as FrameLayout
        bgImage = findViewById(R.id.bg_image) as CrashSimpleDraweeView
        bgImage.scaleType = ImageView.ScaleType.CENTER_CROP

        // Size and offset the background image according to the current layout type.
        var imageWidth = FrameLayout.LayoutParams.MATCH_PARENT
        var imageHeight = FrameLayout.LayoutParams.MATCH_PARENT
        var offsetY = 0f
        when (layoutType(context)) {
            // The image keeps its full size and is moved by half of the gap; for example, with a
            // height of 2000 and a width of 800, offsetY = (2000 - 800 / 0.46232876) / 2 ≈ (2000 -
            // 1730.4) / 2 ≈ 134.8.
            2 -> {
                offsetY = (screenHeight(context) -
                        screenWidth(context) / 0.46232876f) / 2
            }

            // For example, a width of 800 gives an image of 800 by (800 / 0.46232876).toInt() =
            // 1730.
            3 -> {
                imageWidth = screenWidth(context)
                imageHeight = (screenWidth(context) / 0.46232876f).toInt()
            }

            // Sized from the height instead; a height of 2000 gives a width of 924 and a height of
            // (924.66 / 0.49168646).toInt() = 1880, centred horizontally.
            4 -> {
                val scaledWidth = screenHeight(context) * 0.46232876f
                val scaledParams = FrameLayout.LayoutParams(
                    scaledWidth.toInt(),
                    (scaledWidth / 0.49168646f).toInt()
                )
                scaledParams.gravity = Gravity.CENTER_HORIZONTAL
                bgImage.layoutParams = scaledParams
            }
        }
        val imageParams = FrameLayout.LayoutParams(imageWidth, imageHeight)
        bgImage.translationY = offsetY
        // Type 4 already set its own params above, and this check keeps them from being
        // overwritten.
        if (layoutType(context) != 4) {
            bgImage.layoutParams = imageParams
        }

        bgImage.hierarchy = GenericDraweeHierarchyBuilder(resources)
            .setPlaceholderImage(ColorDrawable(Color.BLACK))
            .build()
    }

    fun prepareVideo(url: String) {
        // A blank URL leaves the current player, container and `videoUrl` untouched.
        if (url.isBlank()) {
            return
        }
        // Clearing the container and releasing the old player first means only one player is ever
        // attached here.
        playerContainer.removeAllViews()
        player?.release()
        videoUrl = url
        player = CarouselVideoPlayer(
            context,
            url = url
        ).apply {
            setVideoScalingMode(0)
            setVideoBackground(ColorDrawable(Color.TRANSPARENT))
            setMuteMode(true)

            // Together with mute mode, this keeps this player silent.
            getPlayerKernelLayer()?.setAcceptVolumeChange(false)
            getPlayerKernelLayer()?.apply {
                // Without a content view, the layout adjustments below are skipped, but setup goes
                // on.
                val contentView: View = contentView ?: return@apply
                this@CarouselCharacterVideoPlayerView.setBackgroundColor(Color.TRANSPARENT)

                // Types 1 and 4 call `onLayoutChanged` with the top inset plus the status bar
                // height and centre gravity; type 3 calls `onLayoutSettled` with the bottom inset
                // and top gravity; type 2 does the same with bottom gravity; any other type makes
                // no call.
                when (layoutType(this@CarouselCharacterVideoPlayerView.context)) {
                    1 -> {
                        ViewListenerHolder.INSTANCE.getViewListener().onLayoutChanged(
                            contentView,
                            1080,
                            2336,
                            DisplayUtils.topInset(AppContextHolder.getAppContext()) + DeviceUtils.ScreenInfo.getStatusBarHeight(),
                            Gravity.CENTER
                        )
                    }

                    3 -> {
                        ViewListenerHolder.INSTANCE.getViewListener().onLayoutSettled(
                            contentView,
                            1080,
                            2336,
                            DisplayUtils.bottomInset(AppContextHolder.getAppContext()),
                            Gravity.TOP
                        )
                    }

                    4 -> {
                        ViewListenerHolder.INSTANCE.getViewListener().onLayoutChanged(
                            contentView,
                            1080,
                            2336,
                            DisplayUtils.topInset(AppContextHolder.getAppContext()) + DeviceUtils.ScreenInfo.getStatusBarHeight(),
                            Gravity.CENTER
                        )
                    }

                    2 -> {
                        ViewListenerHolder.INSTANCE.getViewListener().onLayoutSettled(
                            contentView,
                            1080,
                            2336,
                            DisplayUtils.bottomInset(AppContextHolder.getAppContext()),
                            Gravity.BOTTOM
                        )
                    }
                }
            }

            val item = VideoSeriesModel()
            item.videoUrl = url
            setVideoSeries(item)
            // `resumePlayer` later passes this same URL to `attachKLayerFromCache`.
            setKLayerCacheKey(url)
            setLooping(true)
            attachToContainer(playerContainer)
            // Of these overrides, only `onSeekEnd` and `onError` do more than call the base class.
            setPlayerListener(object : PlayerCallbackBase() {
                override fun onStart() {
                    super.onStart()
                }

                override fun onPause() {
                    super.onPause()
                }

                override fun onResume() {
                    super.onResume()
                }

                override fun onSeekEnd() {
                    super.onSeekEnd()
                    val cvp = player
                    // The URL is reported only when playback is actually running after the seek.
                    if (cvp != null && cvp.isPlaying()) {
                        onSeekEnd?.invoke(url)
                    }

                }

                override fun onError(what: Int, extra: Int, info: String) {
                    super.onError(what, extra, info)
                    // On error, the video surface is hidden and `onSeekEnd` still fires with the
                    // URL, so listeners are notified on both paths.
                    this@apply.getPlayerKernelLayer()?.contentView?.visibility = INVISIBLE
                    onSeekEnd?.invoke(url)
                }

                override fun onEnd(from: Int) {
                    super.onEnd(from)
                }

                override fun onUpdateProgress(
                    progress: Int,
                    duration: Int,
                    percentage: Int
                ) {
                    super.onUpdateProgress(progress, duration, percentage)
                }
            })
        }
    }


    /**
     * Returns false for any other URL and null when no player exists; otherwise it returns the
     * player's own playing state.
     */
    fun isPlayingUrl(url: String): Boolean? {
        if (videoUrl != url) {
            return false
        }
        return player?.isPlaying()
    }

    fun showPlayer() {
        bgImage.visibility = VISIBLE
        player?.goBackOrForeground(false)
    }


    fun pausePlayer() {
        player?.pause()
    }

    fun resumePlayer() {
        player?.let {
            if (it.isPrepared() || it.isPreparing()) {
                it.start()
                return
            }
            // Stops here if there is no URL, or if a cached kernel layer for the URL was attached.
            if (videoUrl == null || it.attachKLayerFromCache(videoUrl!!)) {
                return
            }

            // With a kernel layer, playback resumes in place; without one, `replay` rebuilds the
            // whole player.
            if (it.getPlayerKernelLayer() != null)
                it.resume()
            else
                replay()

        }
    }

    fun releasePlayer() {
        // The `player` and `videoUrl` fields are kept, so `replay` can still rebuild from the
        // saved URL.
        player?.release()
    }

    fun replay() {
        // If `prepareVideo` ignores a blank URL, `start` runs on the existing player instead.
        videoUrl?.let {
            prepareVideo(it)
            player?.start()
        }

    }

    fun seekToStart() {
        player?.seekTo(0)
    }

    /**
     * A single shared instance, so `removeCallbacks` can cancel any pending run; each call to
     * `scheduleSeekToStart` queues another run 100 ms later.
     */
    private val restartAction = Runnable { seekToStart() }

    fun scheduleSeekToStart() {
        postDelayed(restartAction, 100)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        player?.pause()
        removeCallbacks(restartAction)
    }

    /**
     * Every event is consumed so that a release can become a click.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_UP) {
            performClick()
        }
        return true
    }


    /**
     * Called with the player's URL after a seek while playing, and on any player error.
     */
    var onSeekEnd: ((url: String) -> Unit)? = null

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        // Reacts only to this view's own visibility; changes on parent views are ignored here.
        if (changedView == this && visibility != VISIBLE) {
            player?.pause()
        }
    }


    /**
     * Children never receive touches; all of them go to `onTouchEvent` above.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }

    fun setPlaceHolderImageUrl(bgPicUrl: String) {
        Log.d(
            "CarouselCharacterVideoPlayerView",
            "setImageEmptyURI fresco isUIThread: ${UiThreadUtils.isOnUiThread()}"
        )

        // The old image is cleared even when the new URI cannot be parsed and the method returns
        // early.
        bgImage.clearImage()
        placeHolderUrl = bgPicUrl
        val imagePipeline = Fresco.getImagePipeline()
        val imageRequest = ImageRequest.fromUri(bgPicUrl) ?: return
        val dataSource = imagePipeline.fetchDecodedImage(imageRequest, context)
        // Callbacks run immediately on the UI thread, so the subscriber can touch `bgImage`
        // directly.
        dataSource.subscribe(
            BackgroundImageSubscriber(
                dataSource, imageRequest, this, bgPicUrl
            ), UiThreadImmediateExecutorService.getInstance()
        )
    }

    companion object {
        class BackgroundImageSubscriber(
            private val dataSource: DataSource<CloseableReference<CloseableImage>>,
            private val request: ImageRequest,
            private val owner: CarouselCharacterVideoPlayerView,
            private val bgPicUrl: String
        ) : BaseBitmapSubscriber() {
            override fun onNewResultImpl(bitmap: Bitmap?) {
                // Partial results and results for a URL that has since been replaced are both
                // ignored.
                if (!dataSource.isFinished || owner.placeHolderUrl != bgPicUrl) {
                    return
                }
                if (dataSource.hasResult()) {
                    try {
                        // The controller is built from the same request and reuses the view's old
                        // controller; any failure is only printed.
                        val draweeController =
                            Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true)
                                .setImageRequest(request)
                                .setOldController(owner.bgImage.controller).build()

                        owner.bgImage.controller = draweeController
                        Log.d(
                            "CarouselCharacterVideoPlayerView",
                            "onNewResultImpl fresco isUIThread: ${UiThreadUtils.isOnUiThread()}"
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }


            }

            override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                // As a fallback, a failed fetch hands the URL straight to the drawee, but only if
                // it is still the current placeholder.
                if (owner.placeHolderUrl != bgPicUrl) return
                owner.bgImage.setImageURI(bgPicUrl)
                Log.d(
                    "CarouselCharacterVideoPlayerView",
                    "onFailureImpl fresco isUIThread: ${UiThreadUtils.isOnUiThread()}"
                )

            }
        }

    }


}

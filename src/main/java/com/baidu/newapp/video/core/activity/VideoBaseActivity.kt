/*
 * Sets the theme before super.onCreate and the shared layout right after, then builds, attaches
 * and starts the player in onPostCreate, so subclasses must be able to return their container by
 * then. The intent extras, read lazily, carry the video's address and looping flag, plus id,
 * source, share and size values for subclasses and the player's series.
 */
package com.baidu.newapp.video.core.activity

import android.os.Bundle
import android.widget.FrameLayout
import app.video.cache.CacheVideoPlayer
import com.baidu.newapp.appframework.BaseActivity
import com.wantalk.xiaoyan.R
import model.CacheVideoSeries

/**
 * A page that plays one video: its player (made by the page) is put in the page's container and
 * plays the video the intent names; it pauses and resumes with the page, is released with it, and
 * back leaves full screen before it leaves the page.
 */
abstract class VideoBaseActivity : BaseActivity() {

    /**
     * Set once in onPostCreate, only by this class, and read by every lifecycle override below.
     */
    lateinit var player: CacheVideoPlayer
        private set

    /** The video's id, which its player is kept under. */
    val originalStatusBarColor: String by lazy { intent.getStringExtra(EXTRA_VIDEO_ID).orEmpty() }

    /** The clip container the video was opened from; set only for a clip (a traced start). */
    val clipContainerLazy: String? by lazy { intent.getStringExtra(EXTRA_CLIP_CONTAINER) }

    val sourceTag: String? by lazy { intent.getStringExtra(EXTRA_SOURCE) }

    val shareText: String by lazy { intent.getStringExtra(EXTRA_SHARE_TEXT).orEmpty() }
    val shareLink: String? by lazy { intent.getStringExtra(EXTRA_SHARE_LINK) }
    val shareImage: String? by lazy { intent.getStringExtra(EXTRA_SHARE_IMAGE) }

    /**
     * An extra stored under another type, such as an int, reads as the default here.
     */
    val videoWidth: Float by lazy { intent.getFloatExtra(EXTRA_VIDEO_WIDTH, 9f) }
    val videoHeight: Float by lazy { intent.getFloatExtra(EXTRA_VIDEO_HEIGHT, 16f) }

    abstract fun createPlayer(): CacheVideoPlayer

    abstract fun getPlayerContainer(): FrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate so that windows and views made from here on
        // use it.
        setTheme(getThemeResId())
        super.onCreate(savedInstanceState)
        setContentView(R.layout.video_single_play_activity)
    }

    /** The player is made once the page has set itself up (a clip's trace has begun by then). */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        player = createPlayer()
        player.attachToContainer(getPlayerContainer())
        val series = CacheVideoSeries().apply {
            videoUrl = intent.getStringExtra(EXTRA_VIDEO_URL)
            looping = intent.getBooleanExtra(EXTRA_LOOPING, true)
            stageSource = sourceTag
        }
        player.setVideoSeries(series)
        player.setLooping(series.looping)
        player.start()
    }

    override fun onResume() {
        super.onResume()
        // The state checks make resume and pause no-ops unless the player is paused or playing; a
        // player that is in neither state is left alone.
        if (player.isPause) player.resume()
    }

    override fun onPause() {
        super.onPause()
        if (player.isPlaying) player.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        player.release()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // In full screen, back only switches to half mode and the page stays; a second back
        // leaves.
        if (player.isFullMode) {
            player.switchToHalf()
            return
        }
        @Suppress("DEPRECATION")
        super.onBackPressed()
    }

    /**
     * The intent keys the opener must use; video_url and looping feed the player, and the rest are
     * exposed through the lazy properties.
     */
    companion object {
        const val EXTRA_VIDEO_URL = "video_url"
        const val EXTRA_VIDEO_ID = "video_id"
        const val EXTRA_LOOPING = "looping"
        const val EXTRA_CLIP_CONTAINER = "clip_container"
        const val EXTRA_SOURCE = "source"
        const val EXTRA_SHARE_TEXT = "share_text"
        const val EXTRA_SHARE_LINK = "share_link"
        const val EXTRA_SHARE_IMAGE = "share_image"
        const val EXTRA_VIDEO_WIDTH = "video_width"
        const val EXTRA_VIDEO_HEIGHT = "video_height"
    }
}

/*
 * Wraps a VideoView, tracks its prepare state, mute and looping, and keeps the MediaPlayer it
 * hands over on prepare. It relays the view's events to one PlayerCallbackBase. Typical use is
 * setVideoSeries to load a path, attachToContainer to show the view, then start; release stops
 * playback and clears the state. A map in the companion, shared by all players, keeps KernelLayer
 * instances by string key. goBackOrForeground stores this player's layer there, and
 * attachKLayerFromCache takes it back out only when the stored layer is this player's own.
 */
package player

import android.content.Context
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.VideoView
import playercallback.PlayerCallbackBase
import series.VideoSeriesModel

/**
 * Plays one video in a view of its own, which the caller attaches to a container. [url] names the
 * video the caller built it for.
 */
class CarouselVideoPlayer(context: Context, val url: String? = null) {
    /**
     * Created with the constructor's context. Every call below acts on this one view.
     */
    private val videoView = VideoView(context)
    private val kernelLayer = KernelLayer(videoView)
    private var looping = false
    private var muted = false
    /**
     * Null until the view reports prepared, and null again after release. Calls made through it
     * before then do nothing.
     */
    private var mediaPlayer: MediaPlayer? = null
    private var listener: PlayerCallbackBase? = null
    private var preparing = false
    private var prepared = false
    /**
     * While this is null, goBackOrForeground caches nothing and release has no entry to clear.
     */
    private var cacheKey: String? = null

    init {
        // The mute flag is applied here because a volume set before prepare has no player to
        // reach.
        videoView.setOnPreparedListener { player ->
            mediaPlayer = player
            preparing = false
            prepared = true
            if (muted) player.setVolume(0f, 0f)
            player.setOnSeekCompleteListener { listener?.onSeekEnd() }
        }
        videoView.setOnInfoListener { _, what, extra ->
            listener?.onInfo(what, extra)
            false
        }
        // A looping clip goes back to its start at its end, which reports a seek end; otherwise
        // the end is reported.
        videoView.setOnCompletionListener {
            if (looping) {
                videoView.seekTo(0)
                videoView.start()
            } else {
                // Every end report passes 0 as its from value.
                listener?.onEnd(0)
            }
        }
        // A video that cannot be opened leaves the view empty instead of showing the system's error
        // dialog.
        videoView.setOnErrorListener { _, what, extra ->
            preparing = false
            listener?.onError(what, extra, url ?: "")
            // Returning true marks the error as handled, so the completion listener does not also
            // report an end.
            true
        }
    }

    /** The view layer that draws the video. */
    class KernelLayer(val contentView: View) {
        /** Whether playback takes the audio focus, so that volume keys act on it. */
        fun getDurationMs(): Int = (contentView as VideoView).duration.coerceAtLeast(0)

        /**
         * VideoView accepts an audio focus request only from Android 8 (O); earlier versions leave
         * focus as it is. AUDIOFOCUS_NONE makes playback take no focus.
         */
        fun setAcceptVolumeChange(accept: Boolean) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                (contentView as VideoView).setAudioFocusRequest(
                    if (accept) AudioManager.AUDIOFOCUS_GAIN else AudioManager.AUDIOFOCUS_NONE
                )
            }
        }
    }

    /**
     * Always returns this player's own layer, even though the type allows null.
     */
    fun getPlayerKernelLayer(): KernelLayer? = kernelLayer

    fun setPlayerListener(listener: PlayerCallbackBase?) {
        this.listener = listener
    }

    fun setBackgroundColor(color: Int) {
        videoView.setBackgroundColor(color)
    }

    /** The key under which this player's kernel layer is kept when it goes to the background. */
    fun setKLayerCacheKey(key: String?) {
        cacheKey = key
    }

    /**
     * Keeps the kernel layer under the cache key, then resumes (true) or pauses (false) it.
     */
    fun goBackOrForeground(isBackground: Boolean) {
        // The layer is stored before the resume or pause. A later player using the same key
        // replaces the entry.
        cacheKey?.let { kernelCache[it] = kernelLayer }
        if (isBackground) resume() else pause()
    }

    /**
     * Takes this player's kernel layer back from the cache under [key] and resumes it; false when
     * the cache holds none of its layers under that key.
     */
    fun attachKLayerFromCache(key: String): Boolean {
        // The comparison is by identity. With no entry, or another player's layer under the key,
        // the map is left untouched and false is returned. For example, after goBackOrForeground
        // with key "a", attach("a") removes the entry and resumes, and a second attach("a")
        // returns false.
        if (kernelCache[key] !== kernelLayer) return false
        kernelCache.remove(key)
        resume()
        return true
    }

    fun isPlaying(): Boolean = videoView.isPlaying

    /**
     * prepared turns true on the prepare callback and false on a new setVideoSeries or on release.
     * preparing covers the gap in between and is also cleared by an error.
     */
    fun isPrepared(): Boolean = prepared

    fun isPreparing(): Boolean = preparing

    fun seekTo(positionMs: Int) = videoView.seekTo(positionMs)

    fun resume() {
        videoView.start()
        listener?.onResume()
    }

    /** 0 fits the video inside the view; the view keeps the video's aspect ratio. */
    fun setVideoScalingMode(mode: Int) {
        // Acts only once a MediaPlayer exists, and the mode is not stored for later.
        mediaPlayer?.setVideoScalingMode(
            if (mode == 0) MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT
            else MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
        )
    }

    fun setVideoBackground(background: Drawable?) {
        videoView.background = background
    }

    fun setMuteMode(mute: Boolean) {
        // The flag is kept so the prepare callback can apply it to a player that is not yet
        // prepared.
        muted = mute
        mediaPlayer?.setVolume(if (mute) 0f else 1f, if (mute) 0f else 1f)
    }

    fun setLooping(loop: Boolean) {
        looping = loop
    }

    fun setVideoSeries(series: VideoSeriesModel) {
        // A null videoUrl leaves the current video and its state unchanged.
        series.videoUrl?.let {
            preparing = true
            prepared = false
            videoView.setVideoPath(it)
        }
    }

    fun attachToContainer(container: ViewGroup) {
        (videoView.parent as? ViewGroup)?.removeView(videoView)
        container.addView(videoView, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun start() {
        videoView.start()
        listener?.onStart()
    }

    fun pause() {
        videoView.pause()
        listener?.onPause()
    }

    fun release() {
        videoView.stopPlayback()
        mediaPlayer = null
        prepared = false
        preparing = false
        // Only this player's own layer is removed, so an entry another player stored under the
        // same key stays.
        cacheKey?.let { if (kernelCache[it] === kernelLayer) kernelCache.remove(it) }
    }

    private companion object {
        /** Kernel layers kept by their players' cache keys, for [attachKLayerFromCache]. */
        val kernelCache = HashMap<String, KernelLayer>()
    }
}

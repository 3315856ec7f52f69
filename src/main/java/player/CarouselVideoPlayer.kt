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
import series.VideoSeriesModel

/**
 * Plays one video in a view of its own, which the caller attaches to a container.
 */
class CarouselVideoPlayer(context: Context) {
    private val videoView = VideoView(context)
    private val kernelLayer = KernelLayer(videoView)
    private var looping = false
    private var muted = false
    private var mediaPlayer: MediaPlayer? = null

    init {
        videoView.setOnPreparedListener { player ->
            mediaPlayer = player
            player.isLooping = looping
            if (muted) player.setVolume(0f, 0f)
        }
        // A video that cannot be opened leaves the view empty instead of showing the system's error
        // dialog.
        videoView.setOnErrorListener { _, _, _ -> true }
    }

    /** The view layer that draws the video. */
    class KernelLayer(val contentView: View) {
        /** Whether playback takes the audio focus, so that volume keys act on it. */
        fun setAcceptVolumeChange(accept: Boolean) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                (contentView as VideoView).setAudioFocusRequest(
                    if (accept) AudioManager.AUDIOFOCUS_GAIN else AudioManager.AUDIOFOCUS_NONE
                )
            }
        }
    }

    fun getPlayerKernelLayer(): KernelLayer? = kernelLayer

    /** 0 fits the video inside the view; the view keeps the video's aspect ratio. */
    fun setVideoScalingMode(mode: Int) {
        mediaPlayer?.setVideoScalingMode(
            if (mode == 0) MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT
            else MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
        )
    }

    fun setVideoBackground(background: Drawable?) {
        videoView.background = background
    }

    fun setMuteMode(mute: Boolean) {
        muted = mute
        mediaPlayer?.setVolume(if (mute) 0f else 1f, if (mute) 0f else 1f)
    }

    fun setLooping(loop: Boolean) {
        looping = loop
        mediaPlayer?.isLooping = loop
    }

    fun setVideoSeries(series: VideoSeriesModel) {
        series.videoUrl?.let { videoView.setVideoPath(it) }
    }

    fun attachToContainer(container: ViewGroup) {
        (videoView.parent as? ViewGroup)?.removeView(videoView)
        container.addView(videoView, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun start() = videoView.start()

    fun pause() = videoView.pause()

    fun release() {
        videoView.stopPlayback()
        mediaPlayer = null
    }
}

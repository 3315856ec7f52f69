/*
 * Custom ConstraintLayout that pops in a PAG animation guide and then plays it either on its own
 * or driven by an audio track. show loads the PAG file and runs a 400 ms grow-and-fade-in; when
 * that ends it hands off to playAudio if an audio path was given, else to playPag. playAudio posts
 * a Choreographer callback that sets the PAG frame from audio progress on every vsync, and drops
 * back to playPag if the audio fails. stopPlayback tears down both paths, and fadeOut shrinks the
 * view away before running its callback.
 */
package com.baidu.xiaoyan.home.guide

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.Choreographer
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.xiaoyan.R
import ui.discoverguide.AudioPlayer
import app.duplex.log.LogFacade
import org.libpag.PAGFile
import org.libpag.PAGImageView

class DiscoverGuideView @JvmOverloads constructor(context: Context,
                                                  attrs: AttributeSet? = null)
    : ConstraintLayout(context, attrs) {

    val pagView by lazy {
        findViewById<PAGImageView>(R.id.discover_guide_pag_view)
    }
    val audioPlayer: AudioPlayer by lazy {
        AudioPlayer()
    }
    /**
     * Kept so the listener added in playPag can be removed again by show and stopPlayback.
     */
    private var pagListener: PAGImageView.PAGImageViewListener? = null
    /**
     * The frame driver that playAudio starts; stopPlayback and the audio error path both cancel
     * it.
     */
    private var frameCallback: PagFrameCallback? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.discover_guide_layout, this)
    }

    companion object

    /**
     * Only the end of the animation reaches the callback; cancel, repeat, start and update are
     * ignored.
     */
    private class PagListener(private val callback: (() -> Unit)?) : PAGImageView.PAGImageViewListener {
        override fun onAnimationEnd(pagView: PAGImageView?) {
            callback?.invoke()
        }

        override fun onAnimationCancel(pagView: PAGImageView?) {
        }

        override fun onAnimationRepeat(pagView: PAGImageView?) {
        }

        override fun onAnimationStart(pagView: PAGImageView?) {
        }

        override fun onAnimationUpdate(pagView: PAGImageView?) {
        }
    }

    fun stopPlayback() {
        frameCallback?.apply {
            // Setting the flag stops a doFrame that is already running from posting itself again,
            // which removeFrameCallback alone cannot prevent.
            cancelled = true
            Choreographer.getInstance().removeFrameCallback(this)
        }
        pagListener?.apply {
            pagView.removeListener(this)
        }
        audioPlayer.release()
        if (pagView.isPlaying) {
            pagView.pause()
        }
    }

    fun fadeOut(callback: (() -> Unit)?) {
        animate()
                .setDuration(400)
                .alpha(0.5f)
                .scaleX(0.0f)
                .scaleY(0.0f)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        callback?.invoke()
                    }

                    // The callback also runs on cancel, so a caller waiting on the fade is not
                    // left hanging if the animation is interrupted.
                    override fun onAnimationCancel(animation: Animator) {
                        super.onAnimationCancel(animation)
                        callback?.invoke()
                    }
                }).start()
    }

    fun show(pagPath: String, audioPath: String?, callback: (() -> Unit)?) {
        pagListener?.apply {
            pagView.removeListener(this)
        }
        val pagFile = PAGFile.Load(pagPath)
        pagView.composition = pagFile

        alpha = 0.5f
        scaleX = 0f
        scaleY = 0f
        // Pivot sits at the horizontal centre and bottom edge of the configured size, so the view
        // grows upward from its bottom middle; a 200 px wide, 300 px high guide gives a pivot of
        // (100, 300).
        pivotX = 0.5f * resources.getDimensionPixelSize(R.dimen.discover_guide_width)
        pivotY = 1.0f * resources.getDimensionPixelSize(R.dimen.discover_guide_height)
        animate()
                .setDuration(400)
                .alpha(1.0f)
                .scaleX(1.0f)
                .scaleY(1.0f)
                .setInterpolator(LinearInterpolator())
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)

                        // A null or empty audio path selects animation-only playback.
                        if (audioPath != null && audioPath.isNotEmpty()) {
                            playAudio(audioPath, callback)
                        } else {
                            playPag(callback)
                        }
                    }
                }).start()
    }

    fun playPag(callback: (() -> Unit)?) {
        pagListener = PagListener(callback)
        pagView.addListener(pagListener)
        pagView.play()
    }

    fun playAudio(audioPath: String, callback: (() -> Unit)?) {
        // The frame count comes from the composition set in show, so this expects show to have
        // loaded a file first.
        frameCallback = PagFrameCallback(this, pagView.numFrames())
        Choreographer.getInstance().postFrameCallback(frameCallback)

        audioPlayer.play(audioPath, MediaPlayer.OnCompletionListener {
            callback?.invoke()
        }, MediaPlayer.OnErrorListener { _, what, extra ->
            LogFacade.getLogger().d("DiscoverGuideView",
                    "audio play error, path is $audioPath, what is $what, extra is $extra")
            frameCallback?.apply {
                cancelled = true
                Choreographer.getInstance().removeFrameCallback(this)
            }
            // Fall back to playing the animation on its own
            playPag(callback)
            // Returning true marks the error as handled, so MediaPlayer does not also invoke the
            // completion listener and run the callback.
            true
        })
    }

    fun release() {
        this.stopPlayback()
    }

    // Keeps the PAG frame in step with the audio progress on every frame
    private class PagFrameCallback(val owner: DiscoverGuideView,
                                   val totalFrames: Int) : Choreographer.FrameCallback {

        var cancelled = false

        /**
         * Choreographer callbacks fire once, so this one reposts itself each frame until
         * cancelled.
         */
        override fun doFrame(frameTimeNanos: Long) {
            val progress = owner.audioPlayer.getProgress()
            // The frame is the audio progress scaled by the frame count: if getProgress returns
            // 0.25 for a 120-frame file, frame 30 is shown.
            val frame = (totalFrames * progress).toInt()
            owner.pagView.currentFrame = frame
            if (!cancelled) {
                Choreographer.getInstance().postFrameCallback(this)
            }
        }
    }
}

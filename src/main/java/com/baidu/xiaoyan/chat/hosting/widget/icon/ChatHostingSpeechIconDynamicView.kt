/*
 * Draws a speech icon with a looping breathing effect. Four centered children are stacked in a
 * FrameLayout. Two of them are scaled by one shared AnimatorSet, while a PAG animation plays
 * between them. The init block fixes the stacking order, because children added later draw on top.
 * startAnimations builds the set on its first call, then restarts it and resumes PAG playback.
 * stopAnimations and pause cancel the set and pause the PAG view, so start and stop can alternate
 * any number of times.
 */
package com.baidu.xiaoyan.chat.hosting.widget.icon

import com.baidu.xiaoyan.R
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import org.libpag.PAGFile
import org.libpag.PAGImageView

internal class ChatHostingSpeechIconDynamicView(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    companion object

    /**
     * Stays null until the first startAnimations call and is then kept and reused. Before that,
     * stopAnimations only affects the PAG view.
     */
    private var animator: Animator? = null
    private var haloView: View? = null
    private var ringView: View? = null
    private var pagView: PAGImageView? = null

    /**
     * The order of adding sets the z-order: the ring is at the bottom, then the halo, then the PAG
     * effect, with the static icon on top, all centered.
     */
    init {
        addRingView()
        addHaloView()
        addPagView()
        addIconView()
    }

    private fun addHaloView() {
        haloView = ChatHostingGradientStrokeView(context)
        addView(
            haloView,
            LayoutParams(
                resources.getDimensionPixelOffset(R.dimen.chat_speech_hosting_dynamic_halo_width),
                resources.getDimensionPixelOffset(R.dimen.chat_speech_hosting_dynamic_halo_width)
            ).apply {
                gravity = Gravity.CENTER
            })
    }

    /**
     * A square view sized from a single dimension resource, which the ring scale keyframes below
     * animate.
     */
    private fun addRingView() {
        ringView = ChatHostingGradientStrokeView(context)
        addView(
            ringView,
            LayoutParams(
                resources.getDimensionPixelOffset(R.dimen.chat_speech_hosting_dynamic_ring_width),
                resources.getDimensionPixelOffset(R.dimen.chat_speech_hosting_dynamic_ring_width)
            ).apply {
                gravity = Gravity.CENTER
            })
    }

    private fun addPagView() {
        pagView = PAGImageView(context).also {
            // The composition is loaded from an asset once, at construction; later play and pause
            // calls reuse it.
            it.composition = PAGFile.Load(
                it.context.assets,
                "chat_hosting_icon_dynamic_effect.pag"
            )
            it.repeatCount = -1
        }

        addView(
            pagView,
            LayoutParams(
                resources.getDimensionPixelOffset(R.dimen.chat_speech_hosting_dynamic_pag_effect),
                resources.getDimensionPixelOffset(R.dimen.chat_speech_hosting_dynamic_pag_effect)
            ).apply {
                gravity = Gravity.CENTER
            })
    }

    private fun addIconView() {
        addView(
            ImageView(context).also {
                it.setImageResource(R.drawable.chat_speech_hosting_in_icon)
            },
            LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER
            })
    }

    fun pause() {
        stopAnimations()
    }

    fun startAnimations() {
        // Cancelling first resets a set that may still be running, so the new start begins again
        // from the first keyframe.
        animator?.cancel()

        // 呼吸中的动效
        createAnimatorSet()
        animator?.start()

        // Checking isPlaying keeps a repeated start from calling play again on a PAG view that is
        // already running.
        if (pagView?.isPlaying == false) {
            pagView?.play()
        }
    }

    fun stopAnimations() {
        animator?.cancel()

        if (pagView?.isPlaying == true) {
            pagView?.pause()
        }
    }

    private fun createAnimatorSet() {
        // The early return makes this a one-time build, so every later start reuses the same
        // animators.
        if (animator != null) {
            return
        }

        // Ring scale goes 0.76 at the start, 1.1 at fraction 200/344 (about 0.58, roughly 1000 ms
        // into the 1720 ms cycle), then 1.0 at the end. X and Y share the same keyframes, so the
        // ring scales uniformly.
        val ringScaleXHolder = PropertyValuesHolder.ofKeyframe(
            "scaleX",
            Keyframe.ofFloat(0f, 0.76f),
            Keyframe.ofFloat(200 / 344f, 1.1f),
            Keyframe.ofFloat(1f, 1f)
        )
        val ringScaleYHolder = PropertyValuesHolder.ofKeyframe(
            "scaleY",
            Keyframe.ofFloat(0f, 0.76f),
            Keyframe.ofFloat(200 / 344f, 1.1f),
            Keyframe.ofFloat(1f, 1f)
        )

        // The halo peaks earlier and with a smaller swing: from 0.89 to 1.12 at 180/430 (about
        // 0.42, roughly 720 ms), then back to 1.0.
        val haloScaleXHolder = PropertyValuesHolder.ofKeyframe(
            "scaleX",
            Keyframe.ofFloat(0f, 0.89f),
            Keyframe.ofFloat(180 / 430f, 1.12f),
            Keyframe.ofFloat(1f, 1f)
        )
        val haloScaleYHolder = PropertyValuesHolder.ofKeyframe(
            "scaleY",
            Keyframe.ofFloat(0f, 0.89f),
            Keyframe.ofFloat(180 / 430f, 1.12f),
            Keyframe.ofFloat(1f, 1f)
        )

        animator = AnimatorSet().apply {
            val ringAnimator =
                ObjectAnimator.ofPropertyValuesHolder(ringView, ringScaleXHolder, ringScaleYHolder)
                    .apply {
                        // Repetition is set on each child, because AnimatorSet has no repeat count
                        // of its own.
                        repeatCount = ValueAnimator.INFINITE
                    }

            val haloAnimator =
                ObjectAnimator.ofPropertyValuesHolder(haloView, haloScaleXHolder, haloScaleYHolder)
                    .apply {
                        repeatCount = ValueAnimator.INFINITE
                    }

            playTogether(
                ringAnimator,
                haloAnimator
            )
            // The 1720 ms duration and the interpolator are set on the AnimatorSet, which applies
            // them to both children, so each cycle the two restart together from 0.76 and 0.89.
            duration = 172 * 10L
            interpolator = AccelerateDecelerateInterpolator()
        }
    }
}

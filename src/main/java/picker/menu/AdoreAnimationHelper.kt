/*
 * Shows and hides a view with a scale and fade that grow it from 10% to full size and shrink it
 * back. Each direction starts a view ScaleAnimation and an alpha ValueAnimator together, both
 * lasting 200 ms. The pivot is the horizontal centre, bottomOffset pixels above the view's bottom
 * edge. show defers the work with view.post. dismiss reports that it has finished through the
 * alpha animator's end callback.
 */
package picker.menu

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import anim.AdoreAnimator
import util.DisplayUtils

class AdoreAnimationHelper(private val context: Context) : AdoreAnimator {
    companion object {
        /**
         * These pixel offsets are computed once, when the companion is first used. insetOffset is
         * 12 dp minus 30 dp, so it is negative.
         */
        private val topOffset = DisplayUtils.dpToPx(30)
        val bottomOffset = DisplayUtils.dpToPx(26)
        val insetOffset = DisplayUtils.dpToPx(12) - topOffset
        val largeOffset = DisplayUtils.dpToPx(80)
        val smallOffset = DisplayUtils.dpToPx(5)

        /**
         * A value that is not a Float sets alpha to 0 instead of failing.
         */
        fun setAlphaFromAnimator(view: View, animator: ValueAnimator) {
            val value = animator.animatedValue
            if (value is Float) {
                view.alpha = value
            } else {
                view.alpha = 0f
            }
        }
        /**
         * An unchecked cast: a value that is not a Float throws ClassCastException.
         */
        fun setAlphaFromAnimatorStrict(view: View, animator: ValueAnimator) {
            val value = animator.animatedValue
            view.alpha = value as Float
        }
        /**
         * The pivot is in the view's own pixels. For example, a height of 300 px at a density
         * where 26 dp is 78 px puts the pivot 222 px from the top.
         */
        fun startScaleIn(view: View) {
            // 优先使用布局参数中的高度，未设置时使用 view 的实际高度
            val height = if (view.layoutParams.height > 0) view.layoutParams.height else view.height
            val dismiss = ScaleAnimation(
                0.1f,
                1f,
                0.1f,
                1f,
                Animation.ABSOLUTE,
                view.width / 2f,
                Animation.ABSOLUTE,
                height - bottomOffset
            )
            dismiss.duration = 200L
            dismiss.fillAfter = true
            dismiss.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {}
                override fun onAnimationEnd(animation: Animation?) {}
                override fun onAnimationStart(animation: Animation?) {
                    // The view becomes visible only as the scale begins, so it can stay hidden
                    // until then.
                    view.visibility = View.VISIBLE
                }
            })

            val animator = ValueAnimator.ofFloat(0.1f, 1f)
            animator.duration = 200L
            animator.addUpdateListener { setAlphaFromAnimator(view, it) }

            view.startAnimation(dismiss)
            animator.start()
        }
    }

    override fun show(view: View) {
        // post delays the start until queued layout has run, so width and height are measured and
        // not 0.
        view.post { startScaleIn(view) }
    }

    override fun dismiss(view: View, onDismiss: () -> Unit) {
        val dismiss = ScaleAnimation(
            1f,
            0.1f,
            1f,
            0.1f,
            Animation.ABSOLUTE,
            view.width / 2f,
            Animation.ABSOLUTE,
            view.height - bottomOffset
        )
        dismiss.startOffset = 0L
        dismiss.duration = 200
        // fillAfter keeps the view drawn at 10% scale after the animation ends.
        dismiss.fillAfter = true

        val animator = ValueAnimator.ofFloat(1f, 0.1f)
        animator.startDelay = 0L
        animator.duration = 200
        animator.addUpdateListener { setAlphaFromAnimatorStrict(view, it) }

        // onDismiss is tied to the alpha animator, not the ScaleAnimation. Both run for 200 ms, so
        // they end at about the same time.
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                onDismiss()
            }
        })

        view.startAnimation(dismiss)
        animator.start()
    }
}

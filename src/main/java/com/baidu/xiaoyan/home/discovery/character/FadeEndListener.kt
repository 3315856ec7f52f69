/*
 * Finishes a fade by fixing the alpha, hiding fully transparent views and then calling onEnd.
 */
package com.baidu.xiaoyan.home.discovery.character

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/** 渐变结束回调 */
class FadeEndListener(
    private val view: View,
    private val targetAlpha: Float,
    private val onEnd: (() -> Unit)?
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // Setting the alpha here makes the final value stick even when the animation was
        // cancelled, since onAnimationEnd also runs on cancel.
        view.alpha = targetAlpha
        if (targetAlpha == 0f) view.visibility = View.GONE
        onEnd?.invoke()
    }
}

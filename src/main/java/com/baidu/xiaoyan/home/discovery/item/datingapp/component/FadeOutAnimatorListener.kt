/*
 * Animator listener that, when an animation ends, sets the view's alpha to the target value and
 * then runs the optional callback.
 */
package com.baidu.xiaoyan.home.discovery.item.datingapp.component

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class FadeOutAnimatorListener(
    private val view: View,
    private val alpha: Float,
    private val endAction: (() -> Unit)?
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        view.alpha = alpha
        // Only a target of exactly 0 also removes the view from layout.
        if (alpha == 0f) {
            view.visibility = View.GONE
        }
        endAction?.invoke()
    }
}

/*
 * Resets the login view's offset state when a keyboard animation ends: animState returns to
 * STATE_ORIGIN and the stored animator is cleared, so the next show or hide can run.
 */
package com.baidu.searchbox.account.component

import android.animation.Animator

class OffsetResetListener(private val loginView: FullScreenLoginView) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator?) {
    }
    override fun onAnimationCancel(animation: Animator?) {
    }
    override fun onAnimationStart(animation: Animator?) {
    }
    override fun onAnimationEnd(animation: Animator?) {
        loginView.animState = FullScreenLoginView.STATE_ORIGIN
        loginView.offsetAnimator = null
    }
}

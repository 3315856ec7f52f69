/*
 * Each call builds a fresh ValueAnimator running from 0 to 360.
 */
package com.baidu.newapp.photo.ui

import android.animation.ValueAnimator

object RotateAnimatorSupplier : Function0<ValueAnimator> {
    override fun invoke(): ValueAnimator {
        return ValueAnimator.ofFloat(0f, 360f)
    }
}

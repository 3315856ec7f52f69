/*
 * Once an animation ends, the view is set to the stored alpha and the optional callback runs,
 * unless the static interceptor returns a non-null result, which skips all of it.
 */
package com.baidu.xiaoyan.home.discovery.character

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.baidu.titan.sdk.runtime.FieldHolder
import com.baidu.titan.sdk.runtime.Interceptable
import kotlin.jvm.functions.Function0

class AlphaFadeListener(
    @JvmField var view: View,
    @JvmField var alpha: Float,
    @JvmField var onEnd: Function0<*>?
) : AnimatorListenerAdapter() {

    @Transient
    @JvmField
    var `$fh`: FieldHolder? = null

    override fun onAnimationEnd(animation: Animator) {
        val interceptable = `$ic`
        if (interceptable == null || interceptable.invokeL(1048576, this, animation) == null) {
            // Android also calls onAnimationEnd after a cancel, so a cancelled fade still leaves
            // the view at the target alpha.
            view.setAlpha(alpha)
            // A fully faded view is removed from layout
            if (alpha == 0.0f) {
                view.setVisibility(8)
            }
            // The nullable var is copied to a local so that the null check and the call use the
            // same value.
            val callback = onEnd
            if (callback != null) {
                callback.invoke()
            }
        }
    }

    companion object {
        @JvmField
        var `$ic`: Interceptable? = null
    }
}

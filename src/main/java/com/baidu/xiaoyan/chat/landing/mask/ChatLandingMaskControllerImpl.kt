/*
 * Owns two gradient scrim views for the chat landing. Each is built only on first access through a
 * lazy delegate and cached afterwards. The heavy one comes from the overridable createScrimView,
 * while the light one has a fixed gradient. An animator set from outside is cancelled on
 * onDestroy.
 */
package com.baidu.xiaoyan.chat.landing.mask

import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import androidx.core.graphics.ColorUtils
import com.baidu.xiaoyan.widget.gradient.GradientRectView
import app.lifecycle2.LifecycleCallbacks

open class ChatLandingMaskControllerImpl(context: Context) : LifecycleCallbacks {
    var context: Context

    /**
     * Subclasses reshape this view by overriding createScrimView, which the factory calls.
     */
    private var heavyScrim: Lazy<GradientRectView>

    private var lightScrim: Lazy<GradientRectView>

    /**
     * Only detached and cancelled here, never set or nulled.
     */
    var animator: ValueAnimator? = null

    init {
        this.context = context
        lightScrim = lazy(LightScrimFactory(this))
        heavyScrim = lazy(HeavyScrimFactory(this))
    }

    open fun adjustOffset(offset: Int): Int {
        return offset
    }

    fun cancelAnimation() {
        animator?.removeAllUpdateListeners()
        animator?.cancel()
    }

    // Gradient from transparent to the mask colour at alpha 178
    open fun createScrimView(): GradientRectView {
        val view: GradientRectView = GradientRectView(this.context)
        view.setFields(intArrayOf(0, ColorUtils.setAlphaComponent(view.getContext().getResources().getColor(2131363162), 178)), floatArrayOf(0.0f, 1.0f))
        return view
    }

    open fun getScrimView(): View {
        // Shares the cached instance with getHeavyScrim, and whichever runs first creates it.
        return getHeavyScrim()
    }

    fun getHeavyScrim(): GradientRectView {
        return heavyScrim.value
    }

    open fun getLightScrimView(): View {
        return getLightScrim()
    }

    fun getLightScrim(): GradientRectView {
        return lightScrim.value
    }

    override fun onCreate() {
    }

    override fun onDestroy() {
        cancelAnimation()
    }

    override fun onPause() {
    }

    override fun onResume() {
    }

}

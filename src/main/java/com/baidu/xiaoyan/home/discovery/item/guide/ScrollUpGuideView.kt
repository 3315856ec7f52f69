/*
 * Shows a dimmed full-screen overlay that plays a Lottie scroll-up hint and records in shared
 * preferences that it has appeared. show() makes it visible, plays the animation and sets a status
 * shared by all instances. When the animation ends, or hide() is called, the overlay hides, fires
 * the stop callback and resets that status.
 */
package com.baidu.xiaoyan.home.discovery.item.guide

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import com.baidu.xiaoyan.R
import preferences.AppPreferences

class ScrollUpGuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val STATUS_ING = "scroll_show_guide_ing"
        private const val STATUS_END = "scroll_show_guide_end"

        private const val SP_SCROLL_UP_GUIDE = "sp_shown_scroll_up_guide"

        /**
         * Shared by all instances; it holds STATUS_ING from show() until the next hide() that
         * finds the view visible.
         */
        var guideStatus = STATUS_END
            private set

        fun hasShown(): Boolean = AppPreferences.getSharedPrefs().getBoolean(SP_SCROLL_UP_GUIDE, false)

        fun markShown() {
            AppPreferences.getSharedPrefs().putBoolean(SP_SCROLL_UP_GUIDE, true)
        }
    }

    var stopGuideAnimalCallback: (() -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_scroll_up_guide, this)
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        setBackgroundResource(R.color.black40)
        visibility = View.GONE
    }

    /**
     * Lazy, so the view lookup and the end listener happen on the first show(); the listener makes
     * the overlay dismiss itself after one play.
     */
    private val pagImageView by lazy {
        findViewById<LottieAnimationView>(R.id.animation_view).apply {
            addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    hide()
                }
            })
        }
    }

    fun show() {
        visibility = View.VISIBLE
        pagImageView.playAnimation()
        // Recorded at show time, so hasShown() is true even if the animation is cut short.
        markShown()
        guideStatus = STATUS_ING
    }

    fun hide() {
        // Only a visible overlay is hidden, so a manual hide() followed by the animation-end
        // hide() fires the callback once.
        if (visibility == View.VISIBLE) {
            stopGuideAnimalCallback?.invoke()
            visibility = View.GONE
            guideStatus = STATUS_END
        }
    }
}

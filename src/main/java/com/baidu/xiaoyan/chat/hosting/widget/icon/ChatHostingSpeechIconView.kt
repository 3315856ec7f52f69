/*
 * Shows a static speech icon and, while animating, a breathing dynamic view drawn over it. The
 * dynamic child is created lazily on the first setAnimating(true), and later found by scanning the
 * children rather than through a field. The animating flag records the requested state. hideIcon
 * and pauseDynamicView stop the effect without clearing the flag, so resumeIfAnimating can restart
 * it later.
 */
package com.baidu.xiaoyan.chat.hosting.widget.icon

import com.baidu.xiaoyan.R
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

/**
 * 对话托管连续播动态icon
 */
internal class ChatHostingSpeechIconView(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private var staticView: View? = null
    /**
     * Changed only by setAnimating; resumeIfAnimating checks it to decide whether to restart.
     */
    private var animating = false

    init {
        addStaticIcon()
    }

    private fun addDynamicView() {
        // Prevents a second dynamic child when animating is switched on again after being switched
        // off.
        getDynamicView()?.let {
            return
        }
        val dynamicView = ChatHostingSpeechIconDynamicView(context)
        // Added after the static icon, so it draws above it.
        addView(
            dynamicView,
            LayoutParams(
                resources.getDimensionPixelOffset(R.dimen.chat_speech_hosting_dynamic_width),
                resources.getDimensionPixelOffset(R.dimen.chat_speech_hosting_dynamic_width)
            ).apply {
                gravity = Gravity.CENTER
            })
    }

    private fun addStaticIcon() {
        staticView = ImageView(context).also {
            it.setImageResource(R.drawable.chat_speech_hosting_icon)
        }
        addView(
            staticView,
            LayoutParams(
                resources.getDimensionPixelOffset(R.dimen.chat_speech_hosting_circle_width),
                resources.getDimensionPixelOffset(R.dimen.chat_speech_hosting_circle_width)
            ).apply {
                gravity = Gravity.CENTER
            })
    }

    private fun getDynamicView(): ChatHostingSpeechIconDynamicView? {
        // Returns the first matching child, or null before any setAnimating(true) call.
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is ChatHostingSpeechIconDynamicView) {
                return child
            }
        }
        return null
    }

    fun hideIcon() {
        // Hides only the dynamic view; the static icon stays visible and the animating flag is
        // unchanged.
        hideDynamicView()
    }

    fun pauseDynamicView() {
        // Stops the animation but leaves visibility and the animating flag as they are.
        getDynamicView()?.pause()
    }

    fun resumeIfAnimating() {
        if (animating) {
            startDynamicView()
        }
    }

    private fun hideDynamicView() {
        getDynamicView()?.apply {
            stopAnimations()
            // INVISIBLE rather than GONE keeps the child in layout, so later starts only need to
            // flip visibility back.
            visibility = View.INVISIBLE
        }
    }

    private fun startDynamicView() {
        getDynamicView()?.apply {
            visibility = View.VISIBLE
            startAnimations()
        }
    }

    fun setAnimating(value: Boolean) {
        // A call with the current value does nothing, so start and stop aren't triggered again.
        if (animating == value) {
            return
        }
        animating = value
        if (value) {
            addDynamicView()
            startDynamicView()
        } else {
            hideDynamicView()
        }
    }

    fun setStaticBackground(background: Drawable) {
        staticView?.setBackgroundDrawable(background)
    }
}

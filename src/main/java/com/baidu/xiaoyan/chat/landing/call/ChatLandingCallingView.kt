/*
 * Inflates the calling layout and wires its avatar, name and hang-up views; setData fills them.
 * startAnimation runs an endless scale pulse on the avatar until stopAnimation. The animator is
 * kept in pulse so that a second start does not stack another animator and stop can cancel it.
 */
package com.baidu.xiaoyan.chat.landing.call

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.baidu.xiaoyan.R
import com.facebook.drawee.view.SimpleDraweeView

/**
 * Full-screen "incoming call" view: the character's avatar pulsing, its name and a hang-up button.
 */
class ChatLandingCallingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val avatarView: SimpleDraweeView
    private val nameView: TextView
    private val hangupView: ImageView
    private var pulse: ValueAnimator? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.chat_landing_calling_view, this)
        avatarView = findViewById(R.id.chat_landing_calling_avatar)
        nameView = findViewById(R.id.chat_landing_calling_name)
        hangupView = findViewById(R.id.chat_landing_calling_hangup)
    }

    fun setData(name: String?, avatarUrl: String?) {
        // A null name clears the text, and a null or empty avatar URL leaves whatever image was
        // set before.
        nameView.text = name ?: ""
        if (!avatarUrl.isNullOrEmpty()) {
            avatarView.setImageURI(avatarUrl)
        }
    }

    fun setOnHangupCallback(callback: () -> Unit) {
        // Each call replaces the previous click listener, so only the last callback runs.
        hangupView.setOnClickListener { callback() }
    }

    /** Pulses the avatar until [stopAnimation]; a running pulse is left as it is. */
    fun startAnimation() {
        if (pulse?.isRunning == true) return
        // Each cycle grows the avatar by 8% and back over 1.2 s, scaling both axes together.
        pulse = ObjectAnimator.ofPropertyValuesHolder(
            avatarView,
            PropertyValuesHolder.ofFloat("scaleX", 1f, 1.08f, 1f),
            PropertyValuesHolder.ofFloat("scaleY", 1f, 1.08f, 1f)
        ).apply {
            duration = 1200L
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    fun stopAnimation() {
        pulse?.cancel()
        pulse = null
    }

}

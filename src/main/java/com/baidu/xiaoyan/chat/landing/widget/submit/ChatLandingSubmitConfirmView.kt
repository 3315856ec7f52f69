/*
 * A submit button view that inflates its own layout, starts disabled, and is recolored by callers.
 * When disabled it dims to 30% opacity. Its child views are looked up lazily, so they are found
 * only after the constructor has inflated the layout into this view.
 */
package com.baidu.xiaoyan.chat.landing.widget.submit

import com.baidu.xiaoyan.R
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

class ChatLandingSubmitConfirmView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Resolved on first access, which must come after the inflate call in init, or the lookup
     * finds nothing.
     */
    private val loadingView: ProgressBar by lazy {
        findViewById(R.id.chat_landing_submit_loading)
    }
    private val textView: TextView by lazy {
        findViewById(R.id.chat_landing_submit_tv)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.chat_landing_submit_confirm_view, this)
        // A new view starts enabled, so the equality check does not skip this call and the view
        // starts dimmed.
        setSubmitEnabled(false)
    }

    fun setSubmitEnabled(enabled: Boolean) {
        if (isEnabled == enabled) return
        isEnabled = enabled
        // alpha effect
        alpha = if (enabled) 1.0f else 0.3f
    }

    /**
     * Builds a new rounded rectangle on each call and replaces the whole background, so any
     * earlier background is dropped.
     */
    fun setColor(backgroundColor: Int, textColor: Int) {
        val backgroundDrawable = GradientDrawable()
        backgroundDrawable.shape = GradientDrawable.RECTANGLE
        backgroundDrawable.cornerRadius = resources.getDimensionPixelOffset(R.dimen.cl_upload_create_clue_btn_corner_radius).toFloat()
        backgroundDrawable.setColor(backgroundColor)
        setBackgroundDrawable(backgroundDrawable)

        textView.setTextColor(textColor)
    }
}

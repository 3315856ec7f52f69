/*
 * A centred vertical column holding a fixed error text and a retry label whose click calls
 * onRetry, if set. The retry label has no text until setRetryText is called, and it carries the id
 * common_error_retry.
 */
package com.baidu.xiaoyan.widget

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.xiaoyan.R

/**
 * Shown in place of a page whose content failed to load: a message and a retry button.
 */
class CommonErrorView(context: Context) : LinearLayout(context) {
    private val retryButton: TextView

    var onRetry: (() -> Unit)? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(TextView(context).apply { setText(R.string.common_error_text) })
        retryButton = TextView(context).apply {
            id = R.id.common_error_retry
            gravity = Gravity.CENTER
            setOnClickListener { onRetry?.invoke() }
        }
        addView(retryButton)
    }

    fun setRetryText(text: CharSequence) {
        retryButton.text = text
    }
}

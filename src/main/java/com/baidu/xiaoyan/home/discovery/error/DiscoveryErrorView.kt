package com.baidu.xiaoyan.home.discovery.error

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.baidu.xiaoyan.R
import retry.Retryable

/**
 * Inflates its layout into itself on a white background and forwards retry-button taps to the
 * onRetry callback supplied by the owner.
 */
class DiscoveryErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), Retryable {

    /**
     * Null by default, so retry taps are ignored until a callback is assigned.
     */
    override var onRetry: (() -> Unit)? = null

    private val retryBtn: TextView by lazy { findViewById<TextView>(R.id.retry_btn) }

    init {
        // Has to come before the click listener line, since retryBtn resolves lazily against the
        // views inflated here.
        LayoutInflater.from(context).inflate(R.layout.view_discovery_empty, this)
        setBackgroundResource(R.color.white)
        retryBtn.setOnClickListener { onRetry?.invoke() }
    }
}

/*
 * Inflates the discovery offline layout into itself and forwards taps on its retry button to the
 * onRetry callback that a Retryable caller assigns.
 */
package com.baidu.xiaoyan.home.discovery.nonetwork

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.baidu.xiaoyan.R
import retry.Retryable

class DiscoveryNoNetworkView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, useless: Int = 0)
    : FrameLayout(context, attrs, useless), Retryable {
    /**
     * Lazy so the lookup runs only after init has inflated the layout that contains the button.
     */
    private val refreshBtn: TextView by lazy { findViewById<TextView>(R.id.retry_btn) }

    override var onRetry: (() -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.discovery_fragment_wrap_fullfeed_no_network, this)
        setBackgroundResource(R.color.xyl_discovery_feed_bg)

        refreshBtn.setOnClickListener {
            // A tap does nothing until a caller sets onRetry.
            onRetry?.invoke()
        }
    }
}

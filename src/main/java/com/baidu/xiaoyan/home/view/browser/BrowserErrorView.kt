/*
 * Inflates the browser error layout into itself and turns taps on its retry text into a call to
 * the retry callback set last; with no callback set, a tap does nothing.
 */
package com.baidu.xiaoyan.home.view.browser

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.baidu.xiaoyan.R
import clickeffect.ClickUtils

class BrowserErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    private var retryCallback: (() -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_browser_error, this, true)
        
        // If the layout has no retry text, neither the press effect nor the listener is attached.
        findViewById<TextView>(R.id.tv_retry)?.apply {
            ClickUtils.applyPressEffect(this)
            setOnClickListener {
                retryCallback?.invoke()
            }
        }
    }

    fun setRetryCallback(callback: (() -> Unit)?) {
        retryCallback = callback
    }
}

/*
 * Holds one indeterminate ProgressBar, centred and initially gone. startLoading and stopLoading
 * only toggle its visibility, and isLoading reads that visibility back. The Callback interface
 * declares no methods; the view just stores one, and release drops it after hiding the bar.
 */
package com.baidu.xiaoyan.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * The app's loading spinner: a centred indeterminate progress bar that runs between startLoading
 * and stopLoading.
 */
class CommonLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface Callback

    private var callback: Callback? = null

    private val progressBar = ProgressBar(context).apply {
        isIndeterminate = true
        visibility = GONE
    }

    init {
        addView(progressBar, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    /**
     * Visibility is the only loading state, so anything else that hides the bar also makes this
     * false.
     */
    fun isLoading(): Boolean = progressBar.visibility == VISIBLE

    fun startLoading() {
        progressBar.visibility = VISIBLE
    }

    fun stopLoading() {
        progressBar.visibility = GONE
    }

    fun release() {
        stopLoading()
        callback = null
    }
}

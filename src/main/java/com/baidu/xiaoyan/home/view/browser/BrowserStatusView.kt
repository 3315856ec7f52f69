/*
 * Switches a browser area between a loading indicator and an error view, both inflated from one
 * layout. Showing either one hides the other first, so these methods never leave both visible.
 * Retry taps on the error view reach the callback given to setErrorRetryCallback.
 */
package com.baidu.xiaoyan.home.view.browser

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.baidu.xiaoyan.R
import com.baidu.xiaoyan.widget.CommonLoadingView

class BrowserStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * This is lazy so that the lookup runs only after init has inflated the layout. An eager
     * lookup during construction would find nothing.
     */
    private val loadingView by lazy {
        val view = findViewById<CommonLoadingView>(R.id.loading_view)
        view.setCallback(LoadingViewCallback(view))
        return@lazy view
    }

    private val errorView by lazy {
        val view = findViewById<BrowserErrorView>(R.id.error_view)
        // The callback field is read on each tap, so a callback set after the error view is first
        // used still applies.
        view.setRetryCallback {
            errorRetryCallback?.invoke()
        }
        return@lazy view
    }

    private var errorRetryCallback: (() -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_browser_status, this, true)
    }

    fun showError() {
        hideLoading()
        errorView.visibility = VISIBLE
    }

    fun hideError() {
        errorView.visibility = GONE
    }

    fun showLoading() {
        hideError()
        loadingView.visibility = VISIBLE
        loadingView.startLoading()
    }

    fun hideLoading() {
        loadingView.stopLoading()
        loadingView.visibility = GONE
    }

    fun isErrorShowing(): Boolean {
        return errorView.visibility == VISIBLE
    }

    fun isLoading(): Boolean {
        return loadingView.visibility == VISIBLE
    }

    fun setErrorRetryCallback(callback: (() -> Unit)?) {
        errorRetryCallback = callback
    }

    private class LoadingViewCallback(view: CommonLoadingView) : CommonLoadingView.Callback {

        private val loadingView = view
    }
}

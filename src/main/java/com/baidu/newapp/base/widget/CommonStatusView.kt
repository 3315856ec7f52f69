/*
 * Stacks a centred spinner and a centred error block (text over a retry button) in one frame, and
 * shows at most one of them at a time. Both start hidden, and the light style is applied at
 * construction. The show methods hide the other view first, while the hide methods touch only
 * their own view. A Config changes the style, icon and texts in one call, and the retry button
 * calls whatever error callback is set when it is tapped.
 */
package com.baidu.newapp.base.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * The app's page status view: a loading spinner, or an error text with a retry button whose tap goes
 * to the error callback. Style 1 is the dark style (light text over a dark page), 0 the light one.
 */
class CommonStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /** The view's style, its error icon (0 for none) and the error and button texts (null keeps the default). */
    class Config(
        val style: Int,
        val iconRes: Int = 0,
        val errorText: String? = null,
        val buttonText: String? = null,
    )

    /**
     * The spinner and the error block are created once and kept for the view's life; the show and
     * hide methods only switch their visibility.
     */
    private val loadingView = ProgressBar(context)
    private val errorText = TextView(context).apply { text = "网络不给力，请稍后重试"; gravity = Gravity.CENTER }
    private val retryButton = Button(context).apply { text = "重试" }
    private val errorView = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        addView(errorText)
        addView(retryButton)
    }
    /**
     * Null until setErrorCallback is called, and a retry tap does nothing until then.
     */
    private var errorCallback: (() -> Unit)? = null

    init {
        addView(loadingView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(errorView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        // Both are hidden until a show method is called, so a new status view displays nothing.
        loadingView.visibility = View.GONE
        errorView.visibility = View.GONE
        retryButton.setOnClickListener { errorCallback?.invoke() }
        setStyle(0)
    }

    fun setStyle(style: Int) {
        // Only style 1 gives white text; every other value, 0 included, gives dark grey.
        errorText.setTextColor(if (style == 1) Color.WHITE else Color.DKGRAY)
    }

    fun setConfig(config: Config) {
        setStyle(config.style)
        // A null text leaves whatever text is there now, which may come from an earlier setConfig
        // rather than from the default.
        config.errorText?.let { errorText.text = it }
        config.buttonText?.let { retryButton.text = it }
        // The icon is drawn above the error text. An iconRes of 0 leaves any icon set by an
        // earlier call in place.
        if (config.iconRes != 0) errorText.setCompoundDrawablesWithIntrinsicBounds(0, config.iconRes, 0, 0)
    }

    /** Called with a tap on the retry button. */
    fun setErrorCallback(callback: () -> Unit) {
        errorCallback = callback
    }

    fun showLoadingView() {
        // The error block is hidden first, so the spinner never shows together with it.
        errorView.visibility = View.GONE
        loadingView.visibility = View.VISIBLE
    }

    fun hideLoadingView() {
        // Hides only the spinner and does not show the error block.
        loadingView.visibility = View.GONE
    }

    fun showErrorView() {
        // The spinner is hidden first, so the error block never shows together with it.
        loadingView.visibility = View.GONE
        errorView.visibility = View.VISIBLE
    }

    fun hideErrorView() {
        errorView.visibility = View.GONE
    }

    /**
     * Same as showLoadingView.
     */
    fun showLoading() = showLoadingView()

    /**
     * Same as hideLoadingView.
     */
    fun hideLoading() = hideLoadingView()
}

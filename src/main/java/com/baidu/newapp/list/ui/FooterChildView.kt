/*
 * Builds a centered horizontal footer by inflating the loading bar layout into itself, and
 * implements LicenseCallback so a list can show error or empty tips or hide the footer. Both
 * showError and showEmpty make the view visible and set the tip text, while hideTips only sets it
 * to GONE.
 */
package com.baidu.newapp.list.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.newapp.R
import footer.LicenseCallback

class FooterChildView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle), LicenseCallback {
    /**
     * Resolved lazily so the lookup runs against the layout already inflated in init, on first use
     * in showError or showEmpty.
     */
    private val tips: TextView by lazy { findViewById<TextView>(R.id.tips) }
    /**
     * Both tip strings are read from resources at construction and can be replaced before the next
     * showError or showEmpty call.
     */
    var errorTips: String = context.resources.getString(R.string.list_footer_tips_error)
    var emptyTips: String = context.resources.getString(R.string.header_footer_tips_empty)
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_loadingbar, this)
        // Set here so the footer fills its parent in both directions by default.
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    /**
     * The footer is its own view, so callers attach this instance directly.
     */
    override fun getView(): View {
        return this
    }

    override fun setRetryAction(action: (() -> Unit)?) {
    }

    override fun showError() {
        visibility = View.VISIBLE
        tips.text = errorTips
    }

    override fun showEmpty() {
        visibility = View.VISIBLE
        tips.text = emptyTips
    }

    override fun hideTips() {
        // Leaves the tip text as it was; showing again goes through showError or showEmpty, which
        // set fresh text.
        visibility = View.GONE
    }

    override fun resetTips() {
    }

    override fun onDetachTips() {
    }

    fun setChildFooter(childFooter: LicenseCallback) {
    }
}

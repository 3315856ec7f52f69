/*
 * Implements the list footer contract with a centered TextView that switches between two strings.
 * It starts GONE, so it takes no space until showLoading or showNoMore makes it visible. hide
 * takes it out of the layout again.
 */
package com.baidu.newapp.list.ui

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.baidu.newapp.R
import footer.ListFooter

/**
 * A list's footer row: one line of text that tells whether more is loading or nothing more follows.
 */
class FooterView(context: Context) : TextView(context), ListFooter {

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        gravity = Gravity.CENTER
        minHeight = resources.getDimensionPixelSize(R.dimen.list_footer_height)
        visibility = View.GONE
    }

    /**
     * Returns itself, because the footer and its view are one object.
     */
    override fun getView(): View = this

    override fun showLoading() {
        visibility = View.VISIBLE
        setText(R.string.list_footer_loading)
    }

    override fun showNoMore() {
        visibility = View.VISIBLE
        setText(R.string.list_footer_no_more)
    }

    override fun hide() {
        visibility = View.GONE
    }
}

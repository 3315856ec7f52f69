/*
 * Stand-in for the host voice-record SDK's title bar (com.baidu.searchbox.record.widget): a back arrow
 * on the left, which can be hidden.
 */
package com.baidu.searchbox.record.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

class LyrebirdTitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val left = TextView(context).apply { text = "‹"; textSize = 28f; setPadding(32, 8, 32, 8) }

    init {
        addView(left)
    }

    fun setLeftOnClickedListener(listener: (View) -> Unit) {
        left.setOnClickListener(listener)
    }

    fun setLeftShow(show: Boolean) {
        left.visibility = if (show) View.VISIBLE else View.GONE
    }
}

/*
 * A LinearLayout root for debug screens that keeps system window insets except the top one.
 */
package com.baidu.newapp.debug

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.LinearLayout

class DebugRootView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        LinearLayout(context, attrs, defStyleAttr) {

    val items = mutableMapOf<Any, Any>()

    override fun fitSystemWindows(insets: Rect?): Boolean {
        // Zeroing the top inset before the base call stops top padding for the status bar, while
        // the other sides pass through unchanged.
        insets?.top = 0
        return super.fitSystemWindows(insets)
    }
}

/*
 * Wraps a RecyclerView that fills the frame, and stores two pull switches. The switches are
 * written only through the two setters; nothing here acts on them.
 */
package com.baidu.newapp.list.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * The frame of a flow list: its RecyclerView and whether pulling down (refresh) and up (more) is on.
 */
class RefreshView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /**
     * Created and added while the constructor runs, so it exists before any caller can read it.
     */
    val recyclerView: RecyclerView = RecyclerView(context).also {
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    var pullDownEnabled = true
        private set

    var pullUpEnabled = true
        private set

    fun setPullDownEnable(enable: Boolean) {
        pullDownEnabled = enable
    }

    fun setPullUpEnable(enable: Boolean) {
        pullUpEnabled = enable
    }
}

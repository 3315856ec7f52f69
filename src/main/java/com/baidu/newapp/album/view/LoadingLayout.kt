/*
 * Drives a single text row that switches between a loading text and an empty text, showing or
 * hiding the whole layout. Both texts go to one label, which is found among the layout's own
 * children the first time it is needed, or created and added if none exists.
 */
package com.baidu.newapp.album.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.wantalk.xiaoyan.R

/**
 * The album's "loading" row, shown while the device's pictures are read; the full-height panel also
 * shows it with the empty text when the device holds no pictures.
 */
class LoadingLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /**
     * Takes the first TextView child, from an inflated layout; when there is none, a new TextView
     * is created and appended as a child. Being lazy, this happens at the first call that uses the
     * label.
     */
    private val label: TextView by lazy {
        (0 until childCount).map { getChildAt(it) }.filterIsInstance<TextView>().firstOrNull()
            ?: TextView(context).also {
                gravity = Gravity.CENTER
                addView(it)
            }
    }

    fun showLoading(loading: Boolean) {
        // The loading text is set even when loading is false, so a later show of the layout starts
        // from the loading text.
        label.setText(R.string.album_loading)
        visibility = if (loading) VISIBLE else GONE
    }

    /** No pictures to show ([type]: the page's empty state; every type shows the same text here). */
    fun showEmpty(type: Int) {
        // The text comes from album_empty whatever type is passed.
        label.setText(R.string.album_empty)
        visibility = VISIBLE
    }

    /** The text follows the current (day or night) theme. */
    fun setUIResource() {
        // The colour is read once per call, so a later theme change needs this method called
        // again.
        label.setTextColor(ContextCompat.getColor(context, R.color.album_list_number))
    }
}

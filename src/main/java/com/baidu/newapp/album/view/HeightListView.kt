/*
 * Limits a list's height by replacing the height constraint at measure time whenever a positive
 * maximum is set.
 */
package com.baidu.newapp.album.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ListView

/** The album's folder list: a list no taller than [maxHeight] pixels (0: no limit). */
class HeightListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ListView(context, attrs) {
    /**
     * Takes effect at the next measure pass, which setting it does not request.
     */
    var maxHeight: Int = 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A positive maxHeight replaces the parent's height spec with AT_MOST maxHeight. With a
        // limit of 600, content 900 px tall measures as 600 and content 300 px tall measures as
        // 300. When maxHeight is 0 or less, the parent's spec is passed on unchanged.
        val spec = if (maxHeight > 0) MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) else heightMeasureSpec
        super.onMeasure(widthMeasureSpec, spec)
    }
}

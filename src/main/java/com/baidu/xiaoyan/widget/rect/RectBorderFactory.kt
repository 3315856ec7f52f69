/*
 * Builds the layout's lazily created StrokeBorder.
 */
package com.baidu.xiaoyan.widget.rect

import android.content.Context

import ui.corner.StrokeBorder

internal class RectBorderFactory(private val context: Context, private val frameLayout: RectCornerFrameLayout) :
    () -> StrokeBorder {

    override fun invoke(): StrokeBorder {
        val strokeBorder = StrokeBorder(context)
        // Read once when the lazy delegate first fires, so later cornerRadius changes are not
        // seen.
        strokeBorder.defaultRadius = frameLayout.cornerRadius
        return strokeBorder
    }
}

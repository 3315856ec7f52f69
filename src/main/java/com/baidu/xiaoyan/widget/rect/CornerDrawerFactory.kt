/*
 * Builds the layout's lazily created RoundClipper.
 */
package com.baidu.xiaoyan.widget.rect

import android.content.Context

import ui.corner.RoundClipper

internal class CornerDrawerFactory(private val context: Context, private val frameLayout: RectCornerFrameLayout) :
    () -> RoundClipper {

    override fun invoke(): RoundClipper {
        val roundClipper = RoundClipper(context)
        // cornerRadius is read once, on first use, so later changes to it don't reach this
        // clipper.
        roundClipper.radius = frameLayout.cornerRadius
        return roundClipper
    }
}

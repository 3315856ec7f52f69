/*
 * Measures and draws a row of count dots, each 6 dp across with 6 dp gaps, with the dot at
 * currentPage in opaque white and the rest in translucent white. setCount re-measures and redraws,
 * while setCurrentPage only redraws, since the width depends on count alone.
 */
package com.baidu.xiaoyan.widget.banner.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A row of dots, one per page of a banner; the current page's dot is drawn solid, the others
 * faint.
 */
class BannerIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    private val dotSize = 6 * density
    private val spacing = 6 * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /** How many pages the banner has. */
    var count: Int = 0
        private set

    /** The page shown now, 0 for the first. */
    var currentPage: Int = 0
        private set

    fun setCount(count: Int) {
        this.count = count
        // Keeps the page in range for the new count: with count 3 and page 5 it becomes 2, and
        // with count 0 the upper bound is held at 0, so the page becomes 0.
        currentPage = currentPage.coerceIn(0, (count - 1).coerceAtLeast(0))
        requestLayout()
        invalidate()
    }

    fun setCurrentPage(page: Int) {
        // Not clamped here; a page outside 0 until count leaves every dot faint.
        currentPage = page
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // For example, at density 2, three dots take 3 * 12 + 2 * 12 = 60 px before padding.
        val width = if (count > 0) (count * dotSize + (count - 1) * spacing).toInt() else 0
        setMeasuredDimension(
            resolveSize(width + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(dotSize.toInt() + paddingTop + paddingBottom, heightMeasureSpec),
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = dotSize / 2
        val cy = paddingTop + radius
        for (i in 0 until count) {
            paint.color = if (i == currentPage) Color.WHITE else Color.argb(102, 255, 255, 255)
            canvas.drawCircle(paddingLeft + radius + i * (dotSize + spacing), cy, radius, paint)
        }
    }
}

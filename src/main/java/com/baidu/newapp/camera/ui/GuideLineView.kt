/*
 * Draws a 3×3 grid of nine filled rectangles over the whole view, leaving strips of margin pixels
 * uncovered between neighbouring cells so the gaps read as guide lines. All geometry is recomputed
 * from the measured size on each onDraw, and the view keeps no other state.
 */
package com.baidu.newapp.camera.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.baidu.newapp.R

class GuideLineView(context: Context, attributeSet: AttributeSet?) : View(context, attributeSet) {

    private val margin = context.resources.getDimensionPixelSize(R.dimen.guide_line_margin_16)

    private val mPaint by lazy {
        Paint().apply {
            color = Color.parseColor("#4D000000")
            style = Paint.Style.FILL
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val width = measuredWidth
        val height = measuredHeight
        // Each cell takes a third of what remains after two margin gaps; e.g. width 332 and margin
        // 16 give sliceWidth 100, so the columns span 0–100, 116–216 and 232–332.
        val sliceWidth = (width - margin * 2) / 3f
        val sliceHeight = (height - margin * 2)/ 3f
        canvas?.drawRect(0f, 0f, sliceWidth, sliceHeight, mPaint)
        // The middle column ends at width - margin - sliceWidth, which leaves a gap of exactly
        // margin on each side of it.
        canvas?.drawRect(sliceWidth + margin, 0f, width - margin - sliceWidth, sliceHeight, mPaint)
        canvas?.drawRect(width - sliceWidth, 0f, width.toFloat() , sliceHeight, mPaint)
        canvas?.drawRect(0f, sliceHeight + margin, sliceWidth, height - margin - sliceHeight, mPaint)
        canvas?.drawRect(sliceWidth + margin, sliceHeight + margin, width - margin - sliceWidth, height - margin - sliceHeight, mPaint)
        canvas?.drawRect(width - sliceWidth, sliceHeight + margin, width.toFloat(), height - margin - sliceHeight, mPaint)

        canvas?.drawRect(0f, height - sliceHeight, sliceWidth, height.toFloat(), mPaint)
        canvas?.drawRect(sliceWidth + margin, height - sliceHeight, width - margin - sliceWidth, height.toFloat(), mPaint)
        canvas?.drawRect(width - sliceWidth, height - sliceHeight, width.toFloat(), height.toFloat(), mPaint)

    }
}

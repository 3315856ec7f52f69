/*
 * Makes glyphs look bolder by switching the text paint to fill-and-stroke. Every constructor turns
 * this on with a 1-pixel stroke, and the two setters switch it off or change its width later.
 */
package com.baidu.newapp.base.widget

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

open class StrokePaddingTextView : AppCompatTextView {
    constructor(context: Context) : super(context) {
        setStrokeEffect(true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setStrokeEffect(true)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setStrokeEffect(true)
    }

    fun setStrokeEffect(enable: Boolean) {
        if (enable) {
            paint?.style = Paint.Style.FILL_AND_STROKE
            paint?.strokeWidth = 1f
        } else {
            paint?.style = Paint.Style.FILL
            paint?.strokeWidth = 0f
        }
    }

    /**
     * A width of zero or less falls back to plain fill with zero stroke, so setStrokeWidth(-2f)
     * behaves like setStrokeEffect(false).
     */
    fun setStrokeWidth(width: Float) {
        if (width > 0f) {
            paint?.style = Paint.Style.FILL_AND_STROKE
            paint?.strokeWidth = width
        } else {
            setStrokeEffect(false)
        }
    }
}

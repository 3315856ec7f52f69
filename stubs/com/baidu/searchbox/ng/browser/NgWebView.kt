/*
 * Stand-in for the host's web view (com.baidu.searchbox.ng.browser): Android's WebView whose corners
 * can be rounded.
 */
package com.baidu.searchbox.ng.browser

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.webkit.WebView

class NgWebView(context: Context) : WebView(context) {

    private val radii = FloatArray(8)
    private val clip = Path()

    /** Corner radii in pixels: left-top, right-top, right-bottom, left-bottom. */
    fun setRadius(leftTop: Float, rightTop: Float, rightBottom: Float, leftBottom: Float) {
        floatArrayOf(leftTop, leftTop, rightTop, rightTop, rightBottom, rightBottom, leftBottom, leftBottom)
            .copyInto(radii)
        invalidate()
    }

    override fun draw(canvas: Canvas) {
        if (radii.any { it > 0f }) {
            clip.reset()
            clip.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radii, Path.Direction.CW)
            canvas.save()
            canvas.clipPath(clip)
            super.draw(canvas)
            canvas.restore()
        } else {
            super.draw(canvas)
        }
    }
}

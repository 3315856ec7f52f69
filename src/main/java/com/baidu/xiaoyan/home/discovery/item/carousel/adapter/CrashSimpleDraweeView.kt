/*
 * Guards the drawing of a SimpleDraweeView: onDraw catches any RuntimeException thrown by the
 * normal draw and logs it as a warning instead of letting it propagate.
 */
package com.baidu.xiaoyan.home.discovery.item.carousel.adapter

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.util.Log
import com.facebook.drawee.view.SimpleDraweeView

/**
 * An image view of the carousel's pages that does not bring the page down when drawing its image
 * fails (e.g. a recycled bitmap): the failure is logged and the frame is left blank.
 */
class CrashSimpleDraweeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : SimpleDraweeView(context, attrs, defStyleAttr) {

    override fun onDraw(canvas: Canvas) {
        try {
            // Only RuntimeException is caught; Errors such as OutOfMemoryError still propagate.
            super.onDraw(canvas)
        } catch (e: RuntimeException) {
            Log.w("CrashSimpleDraweeView", "draw failed", e)
        }
    }
}

/*
 * Stand-in for the GPU image SDK's preview view (see GPUPixel): a plain black frame holding the SDK's
 * surface view; it makes its renderer (createRenderer) the SDK's current one.
 */
package com.pixpark.gpupixel

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

open class GPUPixelView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) : FrameLayout(context!!, attrs) {
    private var fillMode = 0
    private var mirror = false

    init {
        setBackgroundColor(Color.BLACK)
        val surface = View(context)
        GPUPixel.getInstance().glSurfaceView = surface
        addView(surface, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        GPUPixel.getInstance().renderer = createRenderer()
    }

    open fun createRenderer(): GPUPixelRenderer = GPUPixelRenderer()

    fun setFillMode(mode: Int) {
        fillMode = mode
    }

    fun setMirror(mirror: Boolean) {
        this.mirror = mirror
    }
}

/*
 * Hosts the GPUPixel preview with a BeautyCameraRenderer and crops a larger camera frame down to
 * this view. setViewport has to run first: it stores the view size and centering offsets, passes
 * them to the shared GPUPixel renderer and shifts the view by its layout margins. Only after it
 * sets sized do onMeasure and onLayout force the stored size.
 */
package com.baidu.newapp.camera.ui.gpupixel

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.util.Size
import android.view.ViewGroup
import com.pixpark.gpupixel.GPUPixelRenderer
import com.pixpark.gpupixel.GPUPixelView
import camera.beauty.BeautyCameraRenderer

class BeautyCameraPreviewView : GPUPixelView {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attributeSet: AttributeSet?) : super(context, attributeSet)

    private var offsetX = 0
    private var offsetY = 0
    private var viewWidth = 0
    private var viewHeight = 0
    private var sized = false

    /**
     * Each offset is half the camera-minus-view difference on its axis; e.g. a 1080×1920 view with
     * a 1080×2400 camera gives offsetX 0, offsetY 240 and a viewport origin of (0, -240). The
     * layoutParams cast requires MarginLayoutParams.
     */
    fun setViewport(width: Int, height: Int, cameraWidth: Int, cameraHeight: Int) {
        viewWidth = width
        viewHeight = height
        offsetX = (cameraWidth - width) / 2
        offsetY = (cameraHeight - height) / 2
        sized = true
        val viewport = Point(-offsetX, -offsetY)
        val cameraSize = Size(cameraWidth, cameraHeight)
        val gpuRenderer = com.pixpark.gpupixel.GPUPixel.getInstance().renderer as BeautyCameraRenderer
        gpuRenderer.updateViewport(viewport, cameraSize)
        (layoutParams as ViewGroup.MarginLayoutParams).apply {
            topMargin = offsetY
            leftMargin = offsetX
        }
    }

    override fun createRenderer(): GPUPixelRenderer {
        return BeautyCameraRenderer()
    }

    /**
     * Once sized, the shared glSurfaceView is placed at the origin with the stored size instead of
     * going through the default layout.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (sized) {
            com.pixpark.gpupixel.GPUPixel.getInstance().glSurfaceView.layout(
                0,
                0,
                viewWidth,
                viewHeight
            )
        } else {
            super.onLayout(changed, left, top, right, bottom)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (sized) {
            setMeasuredDimension(viewWidth, viewHeight)
        }
    }
}

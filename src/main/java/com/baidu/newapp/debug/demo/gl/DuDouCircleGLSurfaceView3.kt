/*
 * Transparent GLSurfaceView drawn continuously by a TextureCircleRenderer, which, unlike the
 * sibling views' renderers, receives the view's Context at construction.
 */
package com.baidu.newapp.debug.demo.gl

import android.content.Context
import android.graphics.PixelFormat
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import app.render.TextureCircleRenderer

class DuDouCircleGLSurfaceView3 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : GLSurfaceView(context, attrs) {
    private var cache: MutableMap<Any, Any> = mutableMapOf()
    private val renderer: TextureCircleRenderer

    init {
        setEGLContextClientVersion(2)
        // Places the surface above the window itself, so its transparent pixels reveal the window
        // content beneath instead of black.
        setZOrderOnTop(true)
        setEGLConfigChooser(8, 8, 8, 8, 16, 0)
        holder.setFormat(PixelFormat.TRANSPARENT)
        renderer = TextureCircleRenderer(context)
        setRenderer(renderer)
        renderMode = RENDERMODE_CONTINUOUSLY
    }
}

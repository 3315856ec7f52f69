/*
 * Transparent GLSurfaceView set up like the other demo views, with a GradientRenderer redrawn
 * every frame.
 */
package com.baidu.newapp.debug.demo.gl

import android.content.Context
import android.graphics.PixelFormat
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import app.render.GradientRenderer

class DynamicGradientGLSurfaceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : GLSurfaceView(context, attrs) {
    private var cache: MutableMap<Any, Any> = mutableMapOf()
    private val renderer: GradientRenderer

    init {
        setEGLContextClientVersion(2)
        setZOrderOnTop(true)
        setEGLConfigChooser(8, 8, 8, 8, 16, 0)
        holder.setFormat(PixelFormat.TRANSPARENT)
        renderer = GradientRenderer()
        setRenderer(renderer)
        // Continuous mode makes the GL thread call the renderer's onDrawFrame repeatedly without
        // requestRender; it is set last because it needs the thread setRenderer creates.
        renderMode = RENDERMODE_CONTINUOUSLY
    }
}

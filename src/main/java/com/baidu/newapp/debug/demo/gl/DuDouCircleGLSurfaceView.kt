/*
 * Sets up a transparent GLSurfaceView that a GradientCircleRenderer redraws every frame,
 * configuring the EGL context and surface before handing over the renderer.
 */
package com.baidu.newapp.debug.demo.gl

import android.content.Context
import android.graphics.PixelFormat
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import app.render.GradientCircleRenderer

class DuDouCircleGLSurfaceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : GLSurfaceView(context, attrs) {
    private var cache: MutableMap<Any, Any> = mutableMapOf()
    private val renderer: GradientCircleRenderer

    init {
        setEGLContextClientVersion(2)
        setZOrderOnTop(true)
        // RGBA at eight bits each, 16-bit depth and no stencil; the alpha bits let the TRANSPARENT
        // holder format show what lies behind.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0)
        holder.setFormat(PixelFormat.TRANSPARENT)
        renderer = GradientCircleRenderer()
        setRenderer(renderer)
        renderMode = RENDERMODE_CONTINUOUSLY
    }
}

/*
 * Same transparent, continuously redrawn GLSurfaceView setup as the other demo views, here driven
 * by a GradientShaderRenderer.
 */
package com.baidu.newapp.debug.demo.gl

import android.content.Context
import android.graphics.PixelFormat
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import app.render.GradientShaderRenderer

class DuDouCircleGLSurfaceView1 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : GLSurfaceView(context, attrs) {
    private var cache: MutableMap<Any, Any> = mutableMapOf()
    private val renderer: GradientShaderRenderer

    init {
        setEGLContextClientVersion(2)
        setZOrderOnTop(true)
        setEGLConfigChooser(8, 8, 8, 8, 16, 0)
        holder.setFormat(PixelFormat.TRANSPARENT)
        renderer = GradientShaderRenderer()
        // The version and config calls must come before this, since GLSurfaceView throws once a
        // renderer is set; renderMode needs the GL thread this call starts.
        setRenderer(renderer)
        renderMode = RENDERMODE_CONTINUOUSLY
    }
}

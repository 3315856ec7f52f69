/*
 * Transparent GLSurfaceView driven by a NoiseShaderRenderer that draws continuously until
 * setRenderOnDemand is called, as DemoTestActivity's button does.
 */
package com.baidu.newapp.debug.demo.gl

import android.content.Context
import android.graphics.PixelFormat
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import app.render.NoiseShaderRenderer

class DuDouCircleGLSurfaceView2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : GLSurfaceView(context, attrs) {
    private var cache: MutableMap<Any, Any> = mutableMapOf()
    private val renderer: NoiseShaderRenderer

    init {
        setEGLContextClientVersion(2)
        setZOrderOnTop(true)
        setEGLConfigChooser(8, 8, 8, 8, 16, 0)
        holder.setFormat(PixelFormat.TRANSPARENT)
        renderer = NoiseShaderRenderer()
        setRenderer(renderer)
        renderMode = RENDERMODE_CONTINUOUSLY
    }

    /**
     * Switches to RENDERMODE_WHEN_DIRTY, so from then on frames are drawn only on requestRender or
     * surface changes; nothing here switches back.
     */
    fun setRenderOnDemand() {
        renderMode = RENDERMODE_WHEN_DIRTY
    }
}

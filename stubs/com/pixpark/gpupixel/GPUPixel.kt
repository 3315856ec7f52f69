/*
 * Stand-in for the GPU image SDK (com.pixpark.gpupixel, native code built for devices only): a plain
 * renderer that draws nothing. GPUPixel holds the app's context, the current renderer and a plain
 * surface view; filters keep the properties set on them; a camera source hands its targets no frames
 * and gives a plain one-colour frame when asked for one.
 */
package com.pixpark.gpupixel

import android.content.Context
import android.view.View

class GPUPixel private constructor() {
    var renderer: GPUPixelRenderer? = null
    lateinit var glSurfaceView: View

    companion object {
        private val instance = GPUPixel()
        var context: Context? = null
            private set

        @JvmStatic
        fun getInstance(): GPUPixel = instance

        @JvmStatic
        fun setContext(context: Context?) {
            this.context = context?.applicationContext
        }
    }
}

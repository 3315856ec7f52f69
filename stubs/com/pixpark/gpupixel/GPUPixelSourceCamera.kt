/*
 * Stand-in for the GPU image SDK's camera source (see GPUPixel): opens no camera and finds no face (its
 * landmark callback is kept, never called); a frame taken from it is a plain grey picture of its size.
 */
package com.pixpark.gpupixel

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color

open class GPUPixelSourceCamera(context: Context?) : GPUPixelSource() {
    var isRunning = false
        private set
    private var landmarkCallback: ((FloatArray) -> Unit)? = null

    fun setLandmarkCallbck(callback: (FloatArray) -> Unit) {
        landmarkCallback = callback
    }

    fun start() {
        isRunning = true
    }

    fun stop() {
        isRunning = false
    }

    /** The current frame (plain grey, 640 x 480). */
    fun captureFrame(): Bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
}

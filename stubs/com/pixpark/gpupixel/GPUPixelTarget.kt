/* Stand-in for the GPU image SDK's frame source and its targets (see GPUPixel): it keeps its chain of targets. */
package com.pixpark.gpupixel

open class GPUPixelSource {
    val targets = mutableListOf<Any>()

    fun addTarget(target: Any?) {
        if (target != null) targets += target
    }
}

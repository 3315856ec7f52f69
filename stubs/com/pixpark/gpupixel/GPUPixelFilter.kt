/* Stand-in for the GPU image SDK's filter (see GPUPixel): processes nothing, keeps its name and the properties set on it. */
package com.pixpark.gpupixel

class GPUPixelFilter private constructor(val name: String) : GPUPixelSource() {
    val properties = mutableMapOf<String, Any>()

    fun setProperty(property: String, value: Float) {
        properties[property] = value
    }

    fun setProperty(property: String, value: FloatArray) {
        properties[property] = value
    }

    companion object {
        @JvmStatic
        fun create(name: String): GPUPixelFilter = GPUPixelFilter(name)
    }
}

/* Stand-in for the GPU image SDK's renderer (see GPUPixel): draws nothing. */
package com.pixpark.gpupixel

open class GPUPixelRenderer

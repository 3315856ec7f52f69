/*
 * Adds two values to the GPUPixel renderer: the viewport point and the camera frame size. Both are
 * zero until updateViewport sets them together.
 */
package camera.beauty

import android.graphics.Point
import android.util.Size
import com.pixpark.gpupixel.GPUPixelRenderer

/** The beauty preview's renderer: where the camera frame (of [cameraSize]) stands in the view ([viewport]). */
class BeautyCameraRenderer : GPUPixelRenderer() {
    var viewport = Point(0, 0)
        private set
    var cameraSize = Size(0, 0)
        private set

    fun updateViewport(viewport: Point, cameraSize: Size) {
        this.viewport = viewport
        this.cameraSize = cameraSize
    }
}

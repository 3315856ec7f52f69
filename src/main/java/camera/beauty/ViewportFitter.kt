/*
 * Computes a size for the source that keeps its aspect ratio and covers the whole target. Both
 * sizes are kept in singleton state. Either setter recomputes once all four dimensions are
 * non-zero, so the two setters may be called in any order.
 */
package camera.beauty

/**
 * 视口尺寸适配计算。
 * 输入预览源的宽高和目标容器的宽高，按预览源比例计算覆盖整个容器的
 * 渲染尺寸 fittedWidth/fittedHeight，并回调给外部。
 */
object ViewportFitter {

    /** Told where the camera frame (of its fitted size) stands in the view: view size, then frame size. */
    interface LayoutChangeListener {
        fun onViewportChanged(x: Int, y: Int, width: Int, height: Int)
    }

    private var sourceWidth: Int = 0
    private var sourceHeight: Int = 0
    private var targetWidth: Int = 0
    private var targetHeight: Int = 0

    private var fittedWidth: Int = 0
    private var fittedHeight: Int = 0

    fun setSourceSize(callback: LayoutChangeListener, width: Int, height: Int) {
        sourceWidth = width
        sourceHeight = height
        dispatchFittedSize(callback)
    }

    fun setTargetSize(callback: LayoutChangeListener, width: Int, height: Int) {
        targetWidth = width
        targetHeight = height
        dispatchFittedSize(callback)
    }

    private fun dispatchFittedSize(callback: LayoutChangeListener) {
        if (sourceWidth == 0 || sourceHeight == 0 || targetWidth == 0 || targetHeight == 0) return
        val sourceRatio = sourceWidth.toFloat() / sourceHeight.toFloat()
        val targetRatio = targetWidth.toFloat() / targetHeight.toFloat()
        // For example, a 1280x720 source (ratio 1.78) in a 1080x1920 target (ratio 0.5625) gives
        // 3413x1920, overflowing the target's width.
        if (targetRatio < sourceRatio) {
            fittedWidth = (targetHeight * sourceRatio).toInt()
            fittedHeight = targetHeight
        } else {
            // Here the width matches the target and the height grows to match; toInt truncates.
            fittedHeight = (targetWidth / sourceRatio).toInt()
            fittedWidth = targetWidth
        }
        callback.onViewportChanged(targetWidth, targetHeight, fittedWidth, fittedHeight)
    }
}
